package com.caltanex.common.models.group;

import com.caltanex.common.models.w.JoinRequest;

/**
 * A user's request to join a group, as the incoming-members list shows it: the requesting user,
 * the group and the request's status, as JoinRequest holds them.
 */
public class MemberRequest extends JoinRequest {
}
