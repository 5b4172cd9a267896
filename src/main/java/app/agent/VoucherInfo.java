package app.agent;

import android.os.Handler;
import android.os.Looper;

import app.agent.context.ActivityContext;

import java.util.ArrayList;
import java.util.List;

/**
 * A session of actions. The most recently created one that has not ended is the current one; the
 * actions of the activities are attached to it. It may end itself after a timeout.
 */
public final class VoucherInfo extends ActionInfo {

    private static final List<VoucherInfo> open = new ArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final ActivityContext context;

    private final int serverId;

    private final long endTimeout;

    private final Runnable endTask = this::end;

    private VoucherInfo(String name, ActivityContext context, int serverId, long endTimeout) {
        super(name);
        this.context = context;
        this.serverId = serverId;
        this.endTimeout = endTimeout;
    }

    public static VoucherInfo getCurrent() {
        synchronized (open) {
            return open.isEmpty() ? null : open.get(open.size() - 1);
        }
    }

    public static VoucherInfo create(String name, ActivityContext context, int serverId) {
        return createWithTimeout(name, context, serverId, 0);
    }

    /** A timeout of 0 keeps the voucher open until it is ended. */
    public static VoucherInfo createWithTimeout(String name, ActivityContext context, int serverId, long timeout) {
        VoucherInfo voucher = new VoucherInfo(name, context, serverId, timeout);
        synchronized (open) {
            open.add(voucher);
        }
        return voucher;
    }

    public static void closeAll() {
        List<VoucherInfo> all;
        synchronized (open) {
            all = new ArrayList<>(open);
        }
        for (VoucherInfo voucher : all) {
            voucher.end();
        }
    }

    public void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            if (endTimeout > 0) {
                scheduleEnd(endTimeout);
            }
        }
    }

    public void scheduleEnd(long delayMillis) {
        handler.removeCallbacks(endTask);
        handler.postDelayed(endTask, delayMillis);
    }

    public void end() {
        handler.removeCallbacks(endTask);
        if (markEnd()) {
            synchronized (open) {
                open.remove(this);
            }
        }
    }
}
