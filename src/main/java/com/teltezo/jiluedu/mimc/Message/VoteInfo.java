package com.teltezo.jiluedu.mimc.Message;

import java.io.Serializable;

public class VoteInfo implements Serializable {
    /**
     * Vote data stays raw JSON text; this class never parses it.
     */
    String voteJson;

    public String getVoteJson() {
        return voteJson;
    }

    public void setVoteJson(String voteJson) {
        this.voteJson = voteJson;
    }
}
