/*
 * One request body shared by group calls. Each setter writes one snake_case field whose name is
 * its JSON key, and fields never set stay null, so default Gson leaves them out. A caller
 * therefore sends only the fields its call needs, while one instance reused across calls keeps
 * earlier values. Limit fields and yes/no options are strings, and most ids are boxed Integers.
 */
package com.caltanex.common.models.payloads;

import app.dialog.common.request.RequestModel;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupRequest implements RequestModel {
    /**
     * Boxed Integer, so an unset id is omitted rather than sent as 0.
     */
    @Expose
    private Integer comment_id;
    @Expose
    private String continue_from;
    @Expose
    private String description;
    @Expose
    private String group_id;
    @Expose
    private String group_name;
    @Expose
    private String invitation_id;
    /**
     * is_moderated, is_open, is_private and is_terms_accepted are strings, so the caller chooses
     * the exact text sent.
     */
    @Expose
    private String is_moderated;
    @Expose
    private String is_open;
    @Expose
    private String is_private;
    @Expose
    private String is_terms_accepted;
    @Expose
    private String limit_size;
    @Expose
    private String limit_start;
    @Expose
    private String location;
    @Expose
    private String location_id;
    @Expose
    private Integer member_id;
    @Expose
    private String member_name;
    /**
     * Stores the caller's list itself, so later changes to that list show up in the request.
     */
    @Expose
    private List<String> members;
    @Expose
    private String notify_id;
    @Expose
    private Integer post_id;
    /**
     * Written as a JSON array of numbers.
     */
    @Expose
    private Integer[] receiver_id;
    @Expose
    private String role;
    @Expose
    private Integer size;
    @Expose
    private String token;
    @Expose
    private String type;
    @Expose
    private String user_id;

    /**
     * Empty constructor; every field starts null.
     */
    public GroupRequest() {
    }

    public void setCommentId(Integer id) { comment_id = id; }

    public void setContinueFrom(String c) {
        continue_from = c;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setGroupId(String id) {
        group_id = id;
    }

    public void setGroupName(String name) {
        group_name = name;
    }

    public void setInvitationId(String id) {
        invitation_id = id;
    }

    public void setIsModerated(String moder) {
        is_moderated = moder;
    }

    public void setIsOpen(String open) {
        is_open = open;
    }

    public void setIsPrivate(String priv) {
        is_private = priv;
    }

    public void setIsTermsAccepted(String accep) {
        is_terms_accepted = accep;
    }

    public void setLimitSize(String s) {
        limit_size = s;
    }

    public void setLimitStart(String s) {
        limit_start = s;
    }

    public void setLocation(String lott) {
        location = lott;
    }

    public void setLocationId(String id) {
        location_id = id;
    }

    public void setMemberId(Integer id) {
        member_id = id;
    }

    public void setMemberName(String nome) {
        member_name = nome;
    }

    public void setMembers(List<String> mem) {
        members = mem;
    }

    public void setNotifyId(String id) {
        notify_id = id;
    }

    public void setPostId(Integer id) { post_id = id; }

    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setReceiverId(Integer[] id) {
        receiver_id = id;
    }

    public void setRole(String rle) {
        role = rle;
    }

    /**
     * Takes an int and autoboxes it, so once set, size can no longer be cleared to null through
     * this setter.
     */
    public void setSize(int s) {
        size = s;
    }

    public void setToken(String tok) {
        token = tok;
    }

    public void setType(String tp) {
        type = tp;
    }

    public void setUserId(String id) {
        user_id = id;
    }

}
