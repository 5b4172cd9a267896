/*
 * Base of sent attachments; ImageMedia sets this exposed, package-private type field.
 */
package com.caltanex.common.models.w;

import com.google.gson.annotations.Expose;

public class Attachment {
    @Expose
    String type;
}
