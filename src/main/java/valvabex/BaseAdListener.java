/*
 * Adapts each AdEventListener callback into a single write(type, data) call, so subclasses
 * implement one method to receive every event. Each callback pairs a decoded type constant with a
 * payload. Most payloads are the argument as given; banner callbacks send an empty string, and
 * onFlush sends a decoded constant. Batch callbacks first turn their list into a string through
 * g_2.nW().bK. Callbacks that return boolean pass write's result through, and void ones drop it.
 */
package valvabex;

import strings.StringDecoder;

import com.appsflyer.g_2;
import com.appsflyer.m_2;
import com.appsflyer.o_2;

import java.util.List;

public abstract class BaseAdListener implements AdEventListener {

    // Receives every event as a type and its payload.
    protected abstract boolean write(final String type, final String data);

    @Override
    public void onRewardedVideoAdClicked(String slotId) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        // Concatenating with "" turns a null slot id into the text "null", unlike the other slot
        // callbacks, which pass null through.
        write(type, "" + slotId);
    }

    @Override
    public void onRewardedVideoAdRewarded(String slotId) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }

    @Override
    public void onInterstitialAdOpened(String slotId) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }

    @Override
    public void onRewardedVideoAdOpened(String slotId) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }

    @Override
    public void onRewardedVideoAdClosed(String slotId) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }

    @Override
    public void onInitFailed(String error) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        write(type, error);
    }

    @Override
    public void onFlush() {
        final String type = StringDecoder.decode(new byte[]{}, "");
        // The flush payload is a decoded constant, not anything supplied by the caller.
        final String data = StringDecoder.decode(new byte[]{}, "");
        write(type, data);
    }
    
    @Override
    public void onInterstitialAdClosed(String slotId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }
    
    @Override
    public void onInterstitialAdClicked(String slotId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        write(type, slotId);
    }
    
    @Override
    public void onBannerAdHidden(String slotId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        // Banner events send an empty string, so the slot id is never delivered.
        String data = "";
        write(type, data);
    }
    
    @Override
    public void onBannerAdClicked(String slotId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        String data = "";
        write(type, data);
    }

    @Override
    public void onBannerAdShown(String slotId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        String data = "";
        write(type, data);
    }

    @Override
    public boolean onEventTracked(final String eventName) {
        return write(StringDecoder.decode(new byte[]{}, ""), eventName);
    }
    
    @Override
    public boolean onCustomerSet(final String customerId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, customerId);
    }

    @Override
    public boolean onPurchaseVerified(final String jsonData) {
        String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, jsonData);
    }

    @Override
    public boolean onTokenSent(final String token) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, token);
    }

    @Override
    public boolean onSessionBatch(final List<m_2> data) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        // The same g_2.nW().bK call serializes every batch kind before the write.
        return write(type, g_2.nW().bK(data));
    }

    @Override
    public boolean onInstallBatch(final List<com.appsflyer.d_2> data) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, g_2.nW().bK(data));
    }

    @Override
    public boolean onAttributionBatch(final List<o_2> data) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, g_2.nW().bK(data));
    }

    @Override
    public boolean onDeviceBatch(final List<com.appsflyer.d_2> data) {
        final String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, g_2.nW().bK(data));
    }

    @Override
    public boolean setUserId(final String userId) {
        String type = StringDecoder.decode(new byte[]{}, "");
        return write(type, userId);
    }

    @Override
    public boolean setConsent(final boolean consent) {
        String type = StringDecoder.decode(new byte[]{}, "");
        // The boolean becomes the text "true" or "false".
        return write(type, ""+consent);
    }
}
