/*
 * Serializable response holding a list of ActivityNewInfo through getlInfos and setlInfos; the
 * list is kept and returned by reference and is null until set.
 */
package com.telnedex.mobile.activity.response;

import com.telnedex.activity.api.ActivityNewInfo;
import java.io.Serializable;
import java.util.List;

/**
 * ListActivity's answer.
 */
public class ResListActivity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ActivityNewInfo> lInfos;

    public List<ActivityNewInfo> getlInfos() {
        return lInfos;
    }

    public void setlInfos(List<ActivityNewInfo> lInfos) {
        this.lInfos = lInfos;
    }
}
