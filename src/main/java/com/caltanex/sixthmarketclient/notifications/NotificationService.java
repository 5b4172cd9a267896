/*
 * Turns incoming push messages into a system notification whose intent targets MainActivity, with
 * reference extras where found. Title and body start from the message's notification block, empty
 * if absent, and the app logo serves as icon. A data "payload" JSON string takes one of two
 * routes. PayHub results are broadcast as result_payment to this package and then notified.
 * Payloads with ref_type, msg_code and ref_id become intent extras, plus an optional post_id from
 * ref_body. Any other payload shows nothing. Without a payload, an aps entry replaces title and
 * body, a sendbird entry supplies sender, message and reference, and plain ref_type, msg_code and
 * ref_id keys pass through. Messages with empty data go straight to a notification with the
 * defaults.
 */
package com.caltanex.sixthmarketclient.notifications;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.caltanex.common.models.b0.ChatMessage;
import com.caltanex.sixthmarketclient.MainActivity;
import com.caltanex.sixthmarketclient.R;
import com.caltanex.sixthmarketclient.util.NotificationHelper;

import app.dialog.AppUtils;

import kotlin.jvm.internal.Ref;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationService extends FirebaseMessagingService {

    /**
     * The same names serve as payload fields and as MainActivity intent extra keys.
     */
    public static String REF_TYPE_KEY = "ref_type";
    public static String MSG_CODE_KEY = "msg_code";
    public static String REF_ID_KEY = "ref_id";
    public static String POST_ID_KEY = "post_id";
    /**
     * Besides the type, code, status and transactionId must all exist, so the later reads fail
     * only on wrong value types.
     */
    private boolean isPayhubPaymentNotification(JSONObject data) throws JSONException {
        // Verifica se è una notifica di pagamento PayHub usando il campo "notification_type"
        return data.has("notification_type") && data.getString("notification_type").equals("result_payment_payhub") &&
                data.has("code") && data.has("status") && data.has("transactionId");
    }

    // Metodo per verificare se la notifica contiene un riferimento
    private boolean isReferenceNotification(JSONObject data) {
        // Each key must exist and not be JSON null; an empty string still passes.
        return data.has("ref_id") && data.has("msg_code") && data.has("ref_type") &&
                !data.isNull("ref_id") && !data.isNull("msg_code") && !data.isNull("ref_type");
    }


    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        timber.log.Timber.d("onMessageReceived %s", remoteMessage.getData().toString());
        if (remoteMessage.getNotification() != null)
            timber.log.Timber.d("onMessageReceived Title %s", remoteMessage.getNotification().getTitle());

        NotificationHelper notificationUtils = new NotificationHelper(this);

        // Mutable holders let the branches below replace title, body and icon while the same
        // holders are handed to sendBroadcastAndNotify.
        final Ref.ObjectRef<Bitmap> icon = new Ref.ObjectRef<>();
        // App logo by default; the sendbird branch replaces it with the sender's image.
        icon.element = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.ic_logo);
        final Ref.ObjectRef<String> title = new Ref.ObjectRef<>();
        title.element = (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null
                ? remoteMessage.getNotification().getTitle() : "");
        final Ref.ObjectRef<String> body = new Ref.ObjectRef<>();
        body.element = (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null
                ? remoteMessage.getNotification().getBody() : "");

        // Every notification call below gets this intent; reference extras are added only on the
        // reference paths.
        Intent mainIntent = new Intent(this, MainActivity.class);
        final Map<String, String> data = remoteMessage.getData();
        if (!data.isEmpty()) {
            if (data.containsKey("payload")) {
                String payloadString = data.get("payload");
                // A payload key mapped to null ends handling with no notification.
                if (payloadString == null) return;

                try {
                    JSONObject indexMessage = new JSONObject(payloadString);

                    if (isPayhubPaymentNotification(indexMessage)) {
                        int code = indexMessage.getInt("code");
                        String status = indexMessage.getString("status");
                        int transactionId = indexMessage.getInt("transactionId");
                        // setPackage limits the result_payment broadcast to receivers in this app.
                        Intent intent = new Intent("result_payment");
                        intent.setPackage(getPackageName());
                        intent.putExtra("code", code);
                        intent.putExtra("status", status);
                        intent.putExtra("transactionId", transactionId);

                        // The broadcast and the notification go out 5000 ms later on this
                        // thread. The return right after means the final showNotification never
                        // runs for this message.
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        sendBroadcastAndNotify(NotificationService.this, intent, notificationUtils, title, body, icon, mainIntent);
                        return;
                    }

                    if (isReferenceNotification(indexMessage)) {
                        // Se il JSON corrisponde, estraiamo i valori
                        String refType = indexMessage.getString(REF_TYPE_KEY);
                        String msgCode = indexMessage.getString(MSG_CODE_KEY);
                        String refId = indexMessage.getString(REF_ID_KEY);

                        // Stays 0 when ref_body is missing, isn't JSON or has no post_id; the
                        // inner catch keeps a bad ref_body from dropping the notification.
                        int post_id = 0;
                        if (indexMessage.has("ref_body")) {
                            String refBodyStr = indexMessage.getString("ref_body");
                            try {
                                JSONObject refBodyJson = new JSONObject(refBodyStr);  // Otteniamo l'oggetto JSON
                                if (refBodyJson.has("post_id")) {
                                    post_id = refBodyJson.getInt("post_id");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The helper gets the type directly as well as through the intent extras.
                        notificationUtils.setRefType(refType);

                        // Aggiungi i valori all'intent
                        mainIntent.putExtra(REF_TYPE_KEY, refType);
                        mainIntent.putExtra(MSG_CODE_KEY, msgCode);
                        mainIntent.putExtra(REF_ID_KEY, refId);
                        mainIntent.putExtra(POST_ID_KEY, post_id);

                        notificationUtils.showNotification(title.element, body.element, icon.element, mainIntent);

                    }

                } catch (Exception e) {
                    // Any payload parse or field error is logged, and with the return below
                    // nothing is shown.
                    e.printStackTrace();
                }
                // Payloads that are neither PayHub nor reference messages also end here with no
                // notification.
                return;
            } else {
                // Read first so plain data messages can carry the reference directly; the sendbird
                // branch overwrites these.
                Object refTypeObj = data.get(REF_TYPE_KEY);
                Object msgCodeObj = data.get(MSG_CODE_KEY);
                Object refIdObj = data.get(REF_ID_KEY);

                if (data.containsKey("aps")) {
                    try {
                        // aps holds a JSON string. Its alert becomes the body, empty if absent,
                        // and the app name becomes the title.
                        String aps = data.get("aps");
                        if (aps != null) {
                            JSONObject app = new JSONObject(aps);
                            title.element = getString(R.string.app_name);
                            body.element = app.optString("alert");
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                } else if (data.containsKey("sendbird")) {
                    String sendbirdJson = data.get("sendbird");
                    if (sendbirdJson != null) {
                        // The reference id serves as both ref_type and ref_id, and the category as
                        // msg_code.
                        ChatMessage sendBird = new Gson().fromJson(sendbirdJson, ChatMessage.class);
                        refTypeObj = sendBird.getReference().getId();
                        msgCodeObj = sendBird.getCategory();
                        icon.element = AppUtils.loadBitmap(getApplicationContext(),
                                sendBird.getSender().getImageUrl(), true);
                        title.element = sendBird.getSender().getName();
                        body.element = sendBird.getMessage();
                        refIdObj = refTypeObj;
                    }
                }

                notificationUtils.setRefType((String)refTypeObj);
                // Without ref_type nothing is shown, so an aps message notifies only if the data
                // also has a ref_type key; msg_code and ref_id may still go in as null.
                if (refTypeObj == null) return;
                mainIntent.putExtra(REF_TYPE_KEY, (String)refTypeObj);
                mainIntent.putExtra(MSG_CODE_KEY, (String)msgCodeObj);
                mainIntent.putExtra(REF_ID_KEY, (String)refIdObj);
            }
        }
        // Reached only with empty data, or without a payload once a ref_type was found.
        notificationUtils.showNotification(title.element, body.element, icon.element, mainIntent);
    }


    /**
     * The broadcast goes out before the notification is shown.
     */
    private static void sendBroadcastAndNotify(NotificationService context, Intent intent, NotificationHelper notificationUtils, Ref.ObjectRef<String> title, Ref.ObjectRef<String> body, Ref.ObjectRef<Bitmap> icon, Intent mainIntent) {
        // Invio del broadcast
        context.sendBroadcast(intent);

        // Attivazione della notifica push
        notificationUtils.showNotification(title.element, body.element, icon.element, mainIntent);
    }

    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
        timber.log.Timber.d("onNewToken %s", s);
    }
}
