package app.avatar;

/**
 * The media part of an avatar upload request; the picture itself travels as the multipart file
 * "user_media", so the descriptor has no fields of its own and is written as {}.
 */
public final class UserMedia {
    public String toString() {
        return "UserMedia()";
    }
}
