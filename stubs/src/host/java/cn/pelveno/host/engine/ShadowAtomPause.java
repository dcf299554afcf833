package cn.pelveno.host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cn.norvavio.moffice.pdf.core.std.AtomPause;

/**
 * Stands in for the native PDF engine (kwopdf) under Robolectric: a render pause flag. Renders
 * here finish in one step, so a pause request is only recorded.
 */
@Implements(value = AtomPause.class, isInAndroidSdk = false)
public class ShadowAtomPause {

    @Implementation
    protected long native_create() {
        return Engine.register(new EngineRender.Pause());
    }

    @Implementation
    protected void native_pause(long handle) {
        EngineRender.Pause p = Engine.get(handle, EngineRender.Pause.class);
        if (p != null) {
            p.paused = true;
        }
    }

    @Implementation
    protected void native_destroy(long handle) {
        Engine.release(handle);
    }
}
