// Stand-in for ChatKit's com.stfalcon.chatkit.messages.MessageHolders: the app registers, per content type,
// an incoming and an outgoing holder class with their layouts and a checker; a message gets the first
// registered type whose checker accepts it, else the default text holders.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import d.l.a.h.d.a;

public class MessageHolders {
    static final int VIEW_TYPE_INCOMING_TEXT = 1;
    static final int VIEW_TYPE_OUTCOMING_TEXT = -1;

    private final List<ContentTypeConfig> contentTypes = new ArrayList<>();

    public interface ContentChecker<MESSAGE extends a> {
        boolean hasContentFor(MESSAGE message, byte type);
    }

    public <TYPE extends a> MessageHolders registerContentType(
            byte type,
            Class<? extends BaseMessageViewHolder<TYPE>> incomingHolder, int incomingLayout,
            Class<? extends BaseMessageViewHolder<TYPE>> outcomingHolder, int outcomingLayout,
            ContentChecker contentChecker) {
        if (type == 0) {
            throw new IllegalArgumentException("content type must be greater or less than 0");
        }
        contentTypes.add(new ContentTypeConfig(type, incomingHolder, incomingLayout,
                outcomingHolder, outcomingLayout, contentChecker));
        return this;
    }

    /** The view type of a message: +type for incoming, -type for outgoing. */
    @SuppressWarnings("unchecked")
    int getViewType(a message, String senderId) {
        boolean outcoming = message.d() != null && message.d().getId() != null
                && message.d().getId().contentEquals(senderId);
        for (ContentTypeConfig config : contentTypes) {
            // A checker of null counts as a match in this stub, so a type registered without one
            // takes every message after it; ChatKit's MessageHolders throws
            // IllegalArgumentException instead when a custom content type has no checker.
            if (config.checker == null || config.checker.hasContentFor(message, config.type)) {
                return outcoming ? -config.type : config.type;
            }
        }
        return outcoming ? VIEW_TYPE_OUTCOMING_TEXT : VIEW_TYPE_INCOMING_TEXT;
    }

    ViewHolder<?> createViewHolder(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        byte type = (byte) Math.abs(viewType);
        for (ContentTypeConfig config : contentTypes) {
            if (config.type == type) {
                return viewType > 0
                        ? create(parent, config.incomingLayout, config.incomingHolder, imageLoader)
                        : create(parent, config.outcomingLayout, config.outcomingHolder, imageLoader);
            }
        }
        // getViewType falls back to 1 or -1, but this stub builds no default text holders, so such
        // a message throws here unless content type 1 was registered; ChatKit's MessageHolders
        // creates its own incoming and outgoing text holders for its fallback types.
        throw new IllegalStateException("No holder registered for view type " + viewType);
    }

    private static ViewHolder<?> create(ViewGroup parent, int layout, Class<?> holderClass, ImageLoader imageLoader) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        try {
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class, Object.class);
            constructor.setAccessible(true);
            BaseMessageViewHolder<?> holder = (BaseMessageViewHolder<?>) constructor.newInstance(view, null);
            holder.imageLoader = imageLoader;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }

    private static int idOf(View view, String name) {
        return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
    }

    private static final class ContentTypeConfig {
        final byte type;
        final Class<?> incomingHolder;
        final int incomingLayout;
        final Class<?> outcomingHolder;
        final int outcomingLayout;
        final ContentChecker checker;

        ContentTypeConfig(byte type, Class<?> incomingHolder, int incomingLayout,
                          Class<?> outcomingHolder, int outcomingLayout, ContentChecker checker) {
            this.type = type;
            this.incomingHolder = incomingHolder;
            this.incomingLayout = incomingLayout;
            this.outcomingHolder = outcomingHolder;
            this.outcomingLayout = outcomingLayout;
            this.checker = checker;
        }
    }

    public abstract static class BaseMessageViewHolder<MESSAGE extends a> extends ViewHolder<MESSAGE> {
        protected boolean isSelected;
        protected Object payload;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
        }
    }

    /** Shows the time of the message and the author's avatar (views "messageTime", "messageUserAvatar"). */
    public static class BaseIncomingMessageViewHolder<MESSAGE extends a> extends BaseMessageViewHolder<MESSAGE> {
        protected TextView time;
        protected ImageView userAvatar;

        public BaseIncomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            int timeId = idOf(itemView, "messageTime");
            int avatarId = idOf(itemView, "messageUserAvatar");
            time = timeId == 0 ? null : itemView.findViewById(timeId);
            userAvatar = avatarId == 0 ? null : itemView.findViewById(avatarId);
        }

        /**
         * The avatar view is looked up but never filled in this stub; ChatKit's incoming holder
         * loads the author's avatar through the image loader and hides the view when there is
         * none.
         */
        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(DateFormatter.format(message.c(), DateFormatter.Template.TIME));
            }
        }
    }

    /** Shows the time of the message (view "messageTime"). */
    public static class BaseOutcomingMessageViewHolder<MESSAGE extends a> extends BaseMessageViewHolder<MESSAGE> {
        protected TextView time;

        public BaseOutcomingMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            int timeId = idOf(itemView, "messageTime");
            time = timeId == 0 ? null : itemView.findViewById(timeId);
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(DateFormatter.format(message.c(), DateFormatter.Template.TIME));
            }
        }
    }

    /** An outgoing text bubble: the text goes into the view "messageText". */
    public static class OutcomingTextMessageViewHolder<MESSAGE extends a> extends BaseOutcomingMessageViewHolder<MESSAGE> {
        protected TextView text;

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            int textId = idOf(itemView, "messageText");
            text = textId == 0 ? null : itemView.findViewById(textId);
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (text != null) {
                text.setText(message.a());
            }
        }
    }
}
