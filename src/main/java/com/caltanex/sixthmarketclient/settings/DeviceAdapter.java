/*
 * Renders each DeviceSession as a list row with an icon chosen by device type, the first and last
 * connection times, and the device name, and lets the user delete a session from a per-row popup
 * menu. A click on the row's menu button opens a popup with a single delete item. Choosing it
 * opens a two-button confirmation dialog, and confirming hands the session to the
 * DeviceActionListener, which is the hosting Context. The row list is the same object the
 * ArrayAdapter superclass holds, so removeDevice edits what is displayed and then refreshes the
 * list.
 */
package com.caltanex.sixthmarketclient.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caltanex.common.models.session.DeviceSession;
import com.caltanex.sixthmarketclient.R;

import app.dialog.AppUtils;
import app.dialog.DialogHelper;
import app.dialog.callback.ButtonCallback;
import app.dialog.common.callback.DeviceActionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DeviceAdapter extends ArrayAdapter<DeviceSession> {
    /**
     * The same list object passed to the superclass, so changes made here are what the adapter
     * shows after notifyDataSetChanged.
     */
    private final ArrayList<DeviceSession> devices;
    private final DeviceActionListener listener;

    /**
     * Resource id 0 is passed because getView inflates its own row layout. The context must
     * implement DeviceActionListener, or construction fails with a RuntimeException, so only a
     * host that handles delete requests can build this adapter.
     */
    DeviceAdapter(Context context, ArrayList<DeviceSession> devices) {
        super(context, 0, devices);
        this.devices = devices;
        if (context instanceof DeviceActionListener) {
            this.listener = (DeviceActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement DeviceAdapterInterface");
        }
    }

    /**
     * Static helper bound to a row's button. The showMenu call sits between two calls on
     * d.d.a.c.a, and the finally block makes the second call run even if showMenu throws.
     */
    private static void onMenuButtonClick(DeviceAdapter adapter, ImageButton imgButtonMenu, DeviceSession session, View v) {
        d.d.a.c.a.g(v);
        try {
            adapter.showMenu(imgButtonMenu, session, v);
        } finally {
            d.d.a.c.a.h();
        }
    }

    /**
     * Returns false for every item, including 1000, after starting the confirmation for that id.
     */
    private boolean onMenuItemClick(DeviceSession session, MenuItem item) {
        if (item.getItemId() == 1000) {
            confirmDelete(session);
        }

        return false;
    }

    private void showMenu(ImageButton imgButtonMenu, final DeviceSession session, View view) {
        PopupMenu popup = new PopupMenu(getContext(), imgButtonMenu);
        // Id 1000 is the only item added and the id onMenuItemClick checks, so the two must change
        // together.
        popup.getMenu().add(Menu.NONE, 1000, 0, getContext().getString(R.string.label_delete));
        popup.setOnMenuItemClickListener(item -> onMenuItemClick(session, item));
        popup.show();
    }

    /**
     * Nothing is removed here: on confirm the session goes to the listener, which decides when the
     * row leaves the list. Either button dismisses the dialog.
     */
    private void confirmDelete(final DeviceSession session) {
        DialogHelper.showTwoButtonDialog(getContext(), getContext().getString(R.string.dialog_delete_device),
                getContext().getString(R.string.label_ok), getContext().getString(R.string.label_cancel), R.drawable.ic_alert, new ButtonCallback() {
                    @Override
                    public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(AlertDialog dialog) {
                        listener.deleteDevice(session);
                        dialog.dismiss();
                    }
                });
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        // Reads the backing list directly by position, which agrees with the superclass because
        // both hold the same list.
        final DeviceSession device = this.devices.get(position);
        View view = convertView;

        // Recycled rows are reused as they are, so every field below is set again on each call and
        // a reused row never keeps an earlier device's data.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_devices, parent, false);
        }

        TextView txtFirstConnection = view.findViewById(R.id.txtFirstConnection);
        TextView txtLastConnection = view.findViewById(R.id.txtLastConnection);
        TextView txtDeviceName = view.findViewById(R.id.txtDeviceName);
        ImageButton btnMenu = view.findViewById(R.id.btnMenu);
        ImageView imgDeviceType = view.findViewById(R.id.imgDeviceType);

        // Stays 0 when device.type matches none of the cases below, and that 0 is what Glide is
        // asked to load.
        int imageResource = 0;
        switch (device.type) {
            case "smartphone":
            case "ios":
            case "android":
                imageResource = R.drawable.smartphone;
                break;

            case "tablet":
                imageResource = R.drawable.tablet;
                break;

            case "pc":
            case "desktop":
                imageResource = R.drawable.desktop;
                break;

            default:
                break;
        }

        // The listener is attached again on every bind, so a recycled button acts on the device
        // now at this position and not the one it first showed.
        btnMenu.setOnClickListener(v -> onMenuButtonClick(DeviceAdapter.this, btnMenu, device, v));

        Glide.with(getContext())
                .load(imageResource)
                .apply(new RequestOptions().centerCrop())
                .into(imgDeviceType);

        // The pattern gives a two-digit day and month, a four-digit year, then " - " and the hour
        // and minutes on a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy - HH:mm", AppUtils.getAppLocale());
        // Null timestamps clear the text rather than leaving a recycled row's previous value.
        if (device.firstConnection != null)
            txtFirstConnection.setText(sdf.format(device.firstConnection));
        else
            txtFirstConnection.setText("");
        if (device.lastConnection != null)
            txtLastConnection.setText(sdf.format(device.lastConnection));
        else
            txtLastConnection.setText("");

        txtDeviceName.setText(device.name);

        return view;
    }

    /**
     * List.remove(Object) matches by DeviceSession.equals. When nothing matches, the list is
     * unchanged and the refresh still runs.
     */
    void removeDevice(DeviceSession session) {
        this.devices.remove(session);
        notifyDataSetChanged();
    }
}
