package com.rentedex.cmp.m3_base.db.manager.serverinfo.entity;

/**
 * The chat (UC) server part of a server's settings.
 */
public class UCServerInfo {
}
