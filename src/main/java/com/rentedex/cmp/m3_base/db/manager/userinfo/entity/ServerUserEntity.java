/*
 * Bundles a user's server session data: a server identifier, a ticket, a statistics ID, an ltoken
 * and its expiry, plus the user's ServerUserConfig and the current ServerMemberEntity.
 */
package com.rentedex.cmp.m3_base.db.manager.userinfo.entity;

public class ServerUserEntity {
    private String serverIdentifier;
    private String ticket;
    /**
     * config and currentMember start null, and their getters never create a default. Check them
     * for null before reading nested values.
     */
    private ServerUserConfig config;
    private ServerMemberEntity currentMember;
    private String statisticId;
    private String ltoken;
    /**
     * The expiry is kept as raw text. Nothing here parses it or compares it with the clock.
     */
    private String ltoken_expired;

    public void setStatisticId(String statisticId) {
        this.statisticId = statisticId;
    }

    public String getStatisticId() {
        return statisticId;
    }

    public ServerMemberEntity getCurrentMember() {
        return currentMember;
    }

    public void setCurrentMember(ServerMemberEntity currentMember) {
        this.currentMember = currentMember;
    }

    public ServerUserConfig getConfig() {
        return config;
    }

    public void setConfig(ServerUserConfig config) {
        this.config = config;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public void setServerIdentifier(String serverIdentifier) {
        this.serverIdentifier = serverIdentifier;
    }

    public String getServerIdentifier() {
        return serverIdentifier;
    }


    public String getLtoken() {
        return ltoken;
    }

    /**
     * The token is replaced without any check, and the expiry field is not updated with it.
     */
    public void setLtoken(String ltoken) {
        this.ltoken = ltoken;
    }

    public String getLtoken_expired() {
        return ltoken_expired;
    }

    public void setLtoken_expired(String ltoken_expired) {
        this.ltoken_expired = ltoken_expired;
    }
}
