/*
 * Turns a VAST XML string into a VASTAd and later requests the URLs it holds. parse walks the
 * document once with an XmlPullParser, filling the impressions and the creative. trackImpression
 * and trackEvent send one GET per stored URL through the shared HTTP client.
 */
package co.welvito.ads.rtb;

import android.util.Xml;

import co.welvito.ads.mediation.DefaultDependenciesFactory;
import co.welvito.http.Callback;
import co.welvito.http.Error;
import co.welvito.http.Request;
import co.welvito.http.Response;
import co.welvito.logger.AdsATALog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses VAST documents and requests their impression and tracking URLs, fire and forget.
 */
public class VASTHelper {

    /**
     * Events are keyed by the Tracking element's event attribute, such as "start" or "complete";
     * an ad without a creative, or without URLs for the event, sends nothing.
     */
    public void trackEvent(VASTAd vastAd, String event) {
        if (vastAd.creative != null) {
            request(vastAd.creative.trackingEvents.get(event));
        }
    }

    public void trackImpression(VASTAd vastAd) {
        request(vastAd.impressions);
    }

    private void request(List<String> urls) {
        if (urls == null) return;
        for (final String url : urls) {
            // Replies are ignored and failures are only logged, so tracking results never reach
            // the ad's listeners.
            DefaultDependenciesFactory.httpClient().executeAsync(new Request.Builder(url).build(), new Callback() {
                public void onSuccess(Response response) {
                }

                public void onError(Error error) {
                    AdsATALog.e("VASTHelper: tracking failed: " + url + " " + error.getMessage());
                }
            });
        }
    }

    /**
     * Reads the impressions and the linear creative's media files, tracking events and
     * click-through; several creatives are merged into one. Null when the text is not XML.
     */
    static VASTAd parse(String xml) {
        if (xml == null) return null;
        VASTAd vastAd = new VASTAd();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                String name = parser.getName();
                if (name.equals("Impression")) {
                    vastAd.impressions.add(parser.nextText().trim());
                } else if (name.equals("Linear") && vastAd.creative == null) {
                    vastAd.creative = new VASTAd.Creative();
                } else if (vastAd.creative == null) {
                    // Until a Linear appears, every element but Impression is skipped, so a
                    // MediaFile before it is lost.
                    continue;
                } else if (name.equals("MediaFile")) {
                    String url = parser.nextText().trim();
                    // Empty URLs are dropped, so getMediaUrl sees the first non-empty one.
                    if (url.length() > 0) vastAd.creative.mediaFiles.add(new VASTAd.MediaFile(url));
                } else if (name.equals("Tracking")) {
                    String event = parser.getAttributeValue(null, "event");
                    // Repeated events collect in document order: two Tracking event="start"
                    // elements with texts u1 and u2 give start -> [u1, u2].
                    List<String> urls = vastAd.creative.trackingEvents.get(event);
                    if (urls == null) {
                        urls = new ArrayList<>();
                        vastAd.creative.trackingEvents.put(event, urls);
                    }
                    urls.add(parser.nextText().trim());
                } else if (name.equals("ClickThrough")) {
                    // A later ClickThrough replaces an earlier one.
                    vastAd.creative.clickThrough = parser.nextText().trim();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            AdsATALog.e("VASTHelper: invalid VAST: " + e.getMessage());
            // Malformed XML discards everything read so far.
            return null;
        }
        return vastAd;
    }
}
