// Stand-in for Huawei HMS SDK; not the real SDK.
package com.huawei.hms.jos;
import com.huawei.hmf.tasks.Task;
public class JosAppsClient {
    public Task<Void> init(AppParams p) { return Task.done(null, JosApps.initError); }
}
