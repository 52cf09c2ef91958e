package com.dorvevex.song.andaclud;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Umeng push's alias calls go to Umeng's servers and to a fixed HTTPDNS address, which no test may
 * call: here they are only noted ("add:alias:type", "delete:alias:type"). The rest of the SDK runs.
 */
@Implements(PushAgent.class)
public class ShadowPushAgent {
    public static final List<String> aliases = new ArrayList<>();

    @Implementation
    protected void addAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add("add:" + alias + ":" + type);
    }

    @Implementation
    protected void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
        aliases.add("delete:" + alias + ":" + type);
    }
}
