package cn.norvavio.pdf.share.debug;

import cn.norvavio.pdf.share.analytics.BaseStatAgent;

/**
 * Switches the debug screen turns on while it is in use: statistics events are echoed to the
 * log, so they can be checked while trying features out.
 */
final class DebugSwitchController {

    DebugSwitchController(DebugVM debugVM) {
        BaseStatAgent.setDebugLogging(true);
    }
}
