// Stand-in for the Google VR SDK's VrVideoEventListener (com.google.vr:sdk-videowidget, served
// only by Google's own repository, not here); written from the app's caller (VrVideoPlayer). Every
// callback does nothing unless overridden.
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
