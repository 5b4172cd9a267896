package com.caltanex.common.models.group;

import com.caltanex.common.models.w.RequestList;

/**
 * The pending join requests of a group and their count, as RequestList holds them.
 */
public class MemberRequests extends RequestList {
}
