/*
 * Runs on its own thread, asks a resolver service for the relay domain's addresses and saves that
 * domain's address list in the user's cache file. The resolver URL, relay domain and cache
 * location all come from the MIMCUser passed in.
 */
package com.xiaomi.mimc.processor;

import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.RTSUtils;
import com.xiaomi.mimc.common.ResolverClient;
import com.xiaomi.mimc.json.JSONArray;
import com.xiaomi.msg.logger.MIMCLog;

import java.util.HashMap;
import java.util.Map;

public class RelayAddressProcessor extends Thread {
    private static final String TAG = "RelayAddressProcessor";
    private MIMCUser mimcUser;
    
    public RelayAddressProcessor(MIMCUser mimcUser) {
        this.mimcUser = mimcUser;
    }
    
    @Override
    public void run() {
        MIMCLog.i(TAG, "RelayAddressProcessor start");
        ResolverClient resolverClient = new ResolverClient();
        HashMap<String, JSONArray> rangeAddresses = resolverClient.getAddressFromResolver(mimcUser.getResolverUrl(), mimcUser.getRelayDomain());
        // A null result ends the thread and leaves the cache unwritten.
        if (null == rangeAddresses) {
            MIMCLog.w(TAG, "RelayAddressProcessor getIpByResolver rangeAddresses is null.");
            return;
        }
        for (Map.Entry<String, JSONArray> entry : rangeAddresses.entrySet()) {
            // Keys other than the configured relay domain are ignored, so only the matching entry
            // is saved, as the JSON array's string form under the key "mimcRelayAddress".
            if (entry.getKey().equals(mimcUser.getRelayDomain())) {
                RTSUtils.writePairs(mimcUser.getCachePath(), mimcUser.getCacheFileName(), "mimcRelayAddress", entry.getValue().toString());
                MIMCLog.i(TAG, String.format("RelayAddressProcessor.run get relay address from resolver, rangeAddress:%s", entry.getValue().toString()));
            }
        }
    }
}
