// Stand-in for the Polyv video cloud SDK, which no registry serves: subtitle listener.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.srt.PolyvSRTItemVO;

public interface IPolyvOnVideoSRTListener {
    void onVideoSRT(PolyvSRTItemVO subTitleItem);
}
