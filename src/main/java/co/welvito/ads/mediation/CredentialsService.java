/*
 * Fetches mediation credentials for a set of ad types from the web service and delivers them to
 * registered listeners. loadCredentials either sends the request or, when the device reports no
 * network, schedules a retry. A valid response is saved locally under one key before listeners are
 * told. On a web error a retry is scheduled and the saved copy is served instead. Retries run on
 * one lazily created scheduler, with at most one pending at a time, fire after 10 seconds, and
 * continue while shouldTryToReload stays true. The Context is held weakly, and a collected Context
 * skips the network check, the cache, the stored open date and the click id.
 */
package co.welvito.ads.mediation;

import android.content.Context;

import co.welvito.ads.base.WebServiceCallback;
import co.welvito.ads.base.WebServiceError;
import co.welvito.common.TypeConverter;
import co.welvito.common.Utilities;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class CredentialsService {

    public interface OnCredentialsLoadListener {
        void onCredentialsLoaded(CredentialsResponse credential);

        void onCredentialsLoadFailed(String errorMessage);
    }

    private final int TIMEOUT_SEC = 10;
    private final String PROVIDER_PARAMS = "providerParams";
    /**
     * A copy-on-write list lets listeners be added or removed while a notification loop, possibly
     * on the retry thread, is iterating.
     */
    private final List<OnCredentialsLoadListener> listeners;
    private final MediationWebService mediationWebService;
    private ScheduledExecutorService worker;
    private ScheduledFuture future;
    /**
     * Held weakly so this service does not keep the Context alive; every use reads it again and
     * handles null.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set true whenever a retry is wanted and false just before a request is sent. The scheduled
     * task checks it, so a load that starts before a pending retry fires makes that retry a no-op.
     */
    private boolean shouldTryToReload;

    public CredentialsService(Context context, MediationWebService mediationWebService) {
        listeners = new CopyOnWriteArrayList<>();
        contextRef = new WeakReference<>(context);
        this.mediationWebService = mediationWebService;
    }

    public void loadCredentials(final int adTypeMask) {
        Context context = contextRef.get();
        // With a null Context the connectivity check is skipped and the request is sent anyway.
        if (context != null && !Utilities.isNetworkConnected(context)) {
            shouldTryToReload = true;
            tryReload(adTypeMask);
            return;
        }

        shouldTryToReload = false;
        CredentialsRequest request = new CredentialsRequest(
                TypeConverter.getTypesFromMask(adTypeMask),
                getOpenDate(),
                getClickId());
        mediationWebService.getCredentialsRaw(request, new WebServiceCallback<String>() {
            @Override
            public void onSuccess(String response) {
                doOnSuccess(response);
            }

            @Override
            public void onError(WebServiceError e) {
                doOnError(adTypeMask, e);
            }
        });
    }

    /**
     * Only one retry may be pending: while future is set, later calls return without scheduling,
     * so several failures inside the 10-second window lead to a single reload.
     */
    private void tryReload(final int adTypeMask) {
        if (worker == null) {
            worker = Executors.newSingleThreadScheduledExecutor();
        }

        if (future != null) {
            return;
        }

        future = worker.schedule(new Runnable() {
            @Override
            public void run() {
                // The future is cleared before loading so that a failure inside loadCredentials can
                // schedule the next retry.
                future = null;
                if (shouldTryToReload)
                    loadCredentials(adTypeMask);
            }
        }, TIMEOUT_SEC, TimeUnit.SECONDS);
    }

    private void doOnSuccess(String response) {
        CredentialsResponse credential
                = new CredentialsJsonStringDeserialization().deserialize(response);
        if (credential == null) {
            notifyListenersOnLoadFailed("Response is not valid");
            return;
        }

        // A response with a non-OK status is reported using its status text and is not cached, so
        // the cache holds only responses that passed isStatusOk.
        if (!credential.isStatusOk()) {
            notifyListenersOnLoadFailed(credential.getStatus());
            return;
        }

        Context context = contextRef.get();
        if (context != null) {
            // The raw JSON is stored rather than the parsed object, so doOnError can parse it
            // again later.
            Utilities.saveStringLocalData(context, PROVIDER_PARAMS, response);
        }

        notifyListenersOnLoaded(credential);
    }

    private void doOnError(int adTypeMask, WebServiceError e) {
        // The retry is scheduled before falling back to the cache, so listeners may get cached
        // credentials now and fresh ones after a later successful reload.
        shouldTryToReload = true;
        tryReload(adTypeMask);

        Context context = contextRef.get();
        if (context == null) {
            notifyListenersOnLoadFailed("Initialization error");
            return;
        }

        // Falls back to the last saved raw response; a missing or unparseable entry is reported as
        // "No params in cache".
        String response = Utilities.readStringLocalData(context, PROVIDER_PARAMS);
        CredentialsResponse credential
                = new CredentialsJsonStringDeserialization().deserialize(response);
        if (credential == null) {
            notifyListenersOnLoadFailed("No params in cache");
        } else {
            notifyListenersOnLoaded(credential);
        }
    }

    private Date getOpenDate() {
        Context context = contextRef.get();
        if (context == null) {
            return new Date();
        }
        return Utilities.getOpenDate(context);
    }

    private String getClickId() {
        Context context = contextRef.get();
        if (context == null) {
            return null;
        }
        String clickId = Utilities.getInHouseClickId(context);
        // An empty click id is turned into null, so this method never hands an empty string to the
        // request.
        if (clickId == null || clickId.length() == 0) {
            clickId = null;
        }
        return clickId;
    }

    public void addListener(OnCredentialsLoadListener listener) {
        // Duplicate registrations, judged by equals, are ignored, so each listener is notified
        // once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnCredentialsLoadListener listener) {
        listeners.remove(listener);
    }

    private void notifyListenersOnLoaded(CredentialsResponse credentialsResponse) {
        for (OnCredentialsLoadListener listener : listeners) {
            listener.onCredentialsLoaded(credentialsResponse);
        }
    }

    private void notifyListenersOnLoadFailed(String errorMsg) {
        for (OnCredentialsLoadListener listener : listeners) {
            listener.onCredentialsLoadFailed(errorMsg);
        }
    }

}
