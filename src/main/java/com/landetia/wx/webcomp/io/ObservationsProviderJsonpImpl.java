package com.landetia.wx.webcomp.io;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.http.client.URL;
import com.landetia.wx.webcomp.dto.ClientDataValuesType;
import com.landetia.wx.webcomp.dto.ClientObservationType;
import com.landetia.wx.webcomp.dto.ClientObservationsType;
import com.landetia.wx.webcomp.dto.ClientValueType;
import com.landetia.wx.webcomp.dto.ovl.ClientObservationOvl;
import com.landetia.wx.webcomp.dto.ovl.ClientObservationsOvl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of observations polling delegate for GWT client-side asynchronous JSONP requests
 * <p>
 * This class provides the {@link ObservationsProvider} service for accessing observations data from a
 * server. With a constant poll period between repeated requests, the method {@link #start} enables the
 * service, and the method {@link #stop} disables the service.
 * </p>
 * <p>
 * To minimise network traffic, all handlers (typically clients of the corresponding widget) are
 * 'multiplexed' onto the same server data stream. In this way, applications can register for
 * callbacks from multiple widgets sharing the same data-server while the number network requests is
 * not impacted.
 * </p>
 * <p>
 * This class is a generic {@link JsonpReceivedHandler} {@link JsonpPoller} tied to the JSON DTO
 * file type {@link ClientObservationsOvl} containing multiple latest observations, intended for
 * repeated polling every (for example) 30 seconds.
 * </p>
 */
public class ObservationsProviderJsonpImpl extends JsonpPoller<ClientObservationsOvl> implements ObservationsProvider {

    /**
     * Parameter for poller source code list on polled-file request URL
     */
    public static final String STATION_IDS_PARAMETER_NAME = "stationIds";

    /**
     * Parameter for variable code list on polled-file request URL
     */
    public static final String VALUE_VARIABLE_CODES_PARAMETER_NAME = "valueCodes";

    /**
     * Parameter for adding single no-cache guarantee timestamp parameter to polled-file request URL
     */
    public static final String NOCACHE_PARAMETER_NAME = "nocache";

    /**
     * Registry of shared providers, at most one per URL path, because getPoller only adds a new
     * instance after finding no existing one with an equal path.
     */
    private static final List<ObservationsProviderJsonpImpl> instances = new ArrayList<>();

    /**
     * Returns a shared provider using the default URL path and a 30 second poll period.
     * 
     * A single shared provider is sufficient for serving all observations from the URL server.
     * 
     * @return a shared provider
     */
    public static ObservationsProviderJsonpImpl getDefaultPoller() {
        // Every caller of this method gets the same instance for the default path, so all widgets
        // using it share one request stream.
        String url = getDefaultUrlPath();
        return getPoller(url, DEFAULT_POLL_PERIOD);
    }

    /**
     * Returns a shared provider using the supplied URL path and given poll period.
     * 
     * A single shared provider is sufficient for serving all observations from the URL server, since
     * multiple client listeners can register for other observations sources using the source station
     * ID list of widget configurations.
     * 
     * @param urlPath
     *            URL path
     * @param pollPeriodMillis
     *            poll period millis
     * @return a shared provider
     */
    public static ObservationsProviderJsonpImpl getPoller(String urlPath, int pollPeriodMillis) {
        // Instances match on URL path only. If an instance already exists for the path, it is
        // returned unchanged and the supplied poll period is ignored.
        ObservationsProviderJsonpImpl res = null;
        for (ObservationsProviderJsonpImpl chk : instances) {
            if (chk.getUrlPath().equals(urlPath)) {
                res = chk;
                break;
            }
        }
        if (res == null) {
            res = new ObservationsProviderJsonpImpl(urlPath, pollPeriodMillis);
            instances.add(res);
        }
        return res;
    }

    /**
     * Finds and removes a shared provider using the supplied URL path (if it exists).
     * 
     * @param urlPath
     *            URL path
     * @return the provider if found for the supplied parameters, otherwise {@code null}
     */
    public static JsonpPoller<ClientObservationsOvl> clearPoller(String urlPath) {
        // An instance is stopped before it leaves the registry, so no orphaned poller keeps
        // issuing requests.
        for (ObservationsProviderJsonpImpl chk : instances) {
            if (urlPath.equals(chk.getUrlPath())) {
                chk.stop();
                // Removing from the list while iterating over it is only acceptable because the
                // method returns straight away and the iterator is never advanced again.
                instances.remove(chk);
                return chk;
            }
        }
        return null;
    }

    /**
     * Removes all shared providers.
     */
    public static void clearAll() {
        // Every instance is stopped first and the list is cleared afterwards. Removing entries
        // inside this loop would break the iteration.
        for (ObservationsProviderJsonpImpl chk : instances) {
            chk.stop();
        }
        instances.clear();
    }

    /**
     * Handler map used by handler clean-up
     */
    private final Map<ObservationsReceivedHandler, HandlerWrapInfo> handlerMap;

    /**
     * Complete list of source station IDs managed by this instance
     */
    private final Collection<String> allStationIds;

    /**
     * Complete list of value variable codes managed by this instance
     */
    private final Collection<String> allValueVariableCodes;

    /**
     * Flag indicating whether or not to append a 'nocache' timestamp URL request parameter to the base
     * URL path
     */
    private boolean addNocacheTimestamp;

    /**
     * Request URL string parameter value of {@link #STATION_IDS_PARAMETER_NAME} constructed from
     * {@link #allStationIds}
     */
    private String allStationIdsString;

    /**
     * Request URL string value of {@link #VALUE_VARIABLE_CODES_PARAMETER_NAME} constructed from
     * {@link #allValueVariableCodes}
     */
    private String allValueVariableCodesString;

    /**
     * Constructs a new instance for given arguments.
     * 
     * @param urlPath
     *            base URL path with optional parameter definitions
     * @param pollPeriodMillis
     *            poll period millis
     */
    protected ObservationsProviderJsonpImpl(String urlPath, int pollPeriodMillis) {
        // Events are fired under JsonObservationsReceivedEvent.TYPE, the type that
        // newReceivedEvent creates.
        super(ClientObservationsOvl.class, JsonObservationsReceivedEvent.TYPE, urlPath, pollPeriodMillis);
        // The sets collapse duplicate codes. Their iteration order is unspecified, so the order of
        // the comma-separated lists is unspecified too.
        this.allStationIds = new HashSet<>();
        this.allValueVariableCodes = new HashSet<>();
        // Handlers are keyed by reference, not by equals(). Two distinct handler objects that
        // compare equal each get their own wrapper and registration.
        this.handlerMap = new IdentityHashMap<>();
        // On by default, so each request URL carries a fresh timestamp and differs from the one
        // before.
        this.addNocacheTimestamp = true;

        // no lists yet
        this.allStationIdsString = null;
        // A null list means no parameter is written to the request URL.
        this.allValueVariableCodesString = null;
    }

    /**
     * Returns a new file-received event for the given parameters.
     * <p>
     * Default implementation returns new {@link JsonObservationsReceivedEvent}
     * </p>
     * 
     * @param result
     *            result
     * @param now
     *            milliseconds timestamp
     * @param requestUrl
     *            request URL
     * @return a new file-received event for the given parameters
     */
    @Override
    protected JsonObservationsReceivedEvent newReceivedEvent(long now, String requestUrl, ClientObservationsOvl result) {
        // The timestamp, request URL and parsed result pass straight through to the event.
        return new JsonObservationsReceivedEvent(now, requestUrl, result);
    }

    /**
     * Returns complete list of source (station) ID codes managed by this instance
     * 
     * @return complete list of source (station) ID codes managed by this instance
     */
    public Collection<String> getAllStationIds() {
        return allStationIds;
    }

    /**
     * Returns complete list of source (station) ID codes as a comma-separated string.
     * <p>
     * This method returns {@code null} if {@link #getAllStationIds} is empty.
     * </p>
     * 
     * @return complete list of source (station) ID codes as a comma-separated string, and
     *         {@code null} if {@link #getAllStationIds} is empty
     */
    public String getAllStationIdsString() {
        return allStationIdsString;
    }

    /**
     * Returns complete list of value variable codes managed by this instance
     * 
     * @return complete list of value variable codes managed by this instance
     */
    public Collection<String> getAllValueVariableCodes() {
        return allValueVariableCodes;
    }

    /**
     * Returns complete list of value variable codes as a comma-separated string.
     * 
     * This method returns {@code null} if {@link #getAllValueVariableCodes()} is empty.
     * 
     * @return complete list of value variable codes as a comma-separated string, and {@code null} if
     *         {@link #getAllValueVariableCodes()} is empty
     */
    public String getAllValueVariableCodesString() {
        return allValueVariableCodesString;
    }

    /**
     * Returns flag indicating whether or not to append a 'nocache' timestamp URL request parameter to
     * the base URL path
     * 
     * @return flag indicating whether or not to append a 'nocache' timestamp URL request parameter to
     *         the base URL path
     */
    public boolean getAddNocacheTimestamp() {
        return addNocacheTimestamp;
    }

    /**
     * Sets flag indicating whether or not to append a 'nocache' timestamp URL request parameter to the
     * base URL path
     * 
     * @param addNocacheTimestamp
     *            flag indicating whether or not to append a 'nocache' timestamp URL request parameter
     *            to the base URL path
     */
    public void setAddNocacheTimestamp(boolean addNocacheTimestamp) {
        this.addNocacheTimestamp = addNocacheTimestamp;
    }

    /**
     * Returns request URL for polled file
     * <p>
     * Overridden to add the collected station IDs, value codes and optional 'nocache' timestamp as
     * request parameters
     * </p>
     * 
     * @return request URL for polled file
     */
    @Override
    public String getRequestUrl() {
        // Worked example: path "obs.json", station IDs {S1,S2} and codes {T} give
        // "obs.json?stationIds=" plus the encoded "S1,S2", then "&valueCodes=T&nocache=" plus the
        // current millis.
        String resUrl = getUrlPath();
        String sep = "?";
        String lst = getAllStationIdsString();
        // A path that already carries its own query must continue with "&". For example,
        // "obs?fmt=json" becomes "obs?fmt=json&stationIds=...".
        if (resUrl.contains(sep)) {
            sep = "&";
        }
        if (lst != null) {
            // The whole comma list is encoded as one query value.
            lst = URL.encodeQueryString(lst);
            resUrl = resUrl + sep + STATION_IDS_PARAMETER_NAME + "=" + lst;
            // After the first parameter is appended, every later parameter is joined with "&".
            sep = "&";
        }
        lst = getAllValueVariableCodesString();
        if (lst != null) {
            lst = URL.encodeQueryString(lst);
            resUrl = resUrl + sep + VALUE_VARIABLE_CODES_PARAMETER_NAME + "=" + lst;
            sep = "&";
        }

        // The current millis make consecutive request URLs differ.
        if (addNocacheTimestamp) {
            resUrl = resUrl + sep + NOCACHE_PARAMETER_NAME + "=" + System.currentTimeMillis();
        }
        return resUrl;
    }

    /**
     * Adds handler for receiving observations.
     * <p>
     * Handler is added only if it has not been added previously.
     * </p>
     * 
     * Multiple registrations of the same handler instance result in only one handler being added, and
     * return the registration of the first addition.
     * 
     * @param sourceStationIds
     *            source station IDs (if empty then all station IDs are accepted)
     * @param valueVariableCodes
     *            value variable codes (if empty then all value variable codes are accepted)
     * @param handler
     *            handler
     * 
     * @return handler registration which can be used to remove the handler if no longer needed
     */
    @Override
    public HandlerRegistration addObservationsHandler(Iterable<String> sourceStationIds,
            Iterable<String> valueVariableCodes, ObservationsReceivedHandler handler) {
        // add station IDs and variable codes
        if (sourceStationIds != null) {
            // The totals grow even when the same handler is already registered. Its existing
            // wrapper keeps the filters from its first registration, since no new wrapper is
            // created below.
            for (String stationId : sourceStationIds) {
                allStationIds.add(stationId);
            }
        }
        if (valueVariableCodes != null) {
            for (String valueVariableCode : valueVariableCodes) {
                allValueVariableCodes.add(valueVariableCode);
            }
        }
        // This must run on every change to the totals. Otherwise getRequestUrl keeps sending the
        // previous lists.
        rebuildStringLists();

        // create new values state wrapper, and add to map
        HandlerWrapInfo wrapInfo = handlerMap.get(handler);
        // A repeated registration of the same handler instance returns the original registration
        // and adds no second wrapper.
        if (wrapInfo == null) {
            HandlerWrapper handlerWrapper = new HandlerWrapper(sourceStationIds, valueVariableCodes, handler);
            // Only the wrapper is registered with the poller. The wrapper applies this handler's
            // own filters before the handler is called.
            super.addReceivedHandler(handlerWrapper);
            // The registration removes through removeObservationsHandler, so the map entry and
            // the totals go with the wrapper.
            HandlerRegistration handlerReg = () -> removeObservationsHandler(handler);
            wrapInfo = new HandlerWrapInfo(handlerWrapper, handlerReg);
            handlerMap.put(handler, wrapInfo);
        }
        return wrapInfo.getHandlerRegistration();
    }

    @Override
    public void removeObservationsHandler(ObservationsReceivedHandler handler) {
        // Removing a handler that was never added, or was already removed, is a no-op.
        HandlerWrapInfo wrapInfo = handlerMap.get(handler);
        if (wrapInfo != null) {
            handlerMap.remove(handler);
            super.removeReceivedHandler(wrapInfo.getHandlerWrapper());

            // regenerate totals for remaining subscribed handlers
            if (handlerMap.isEmpty()) {
                // Once the last handler is gone, the totals are emptied and polling stops.
                allStationIds.clear();
                allValueVariableCodes.clear();
                stop();
            } else {
                // The union is recomputed from the remaining wrappers rather than subtracting the
                // removed handler's codes, because another handler may still need them. Example: A
                // has {S1,S2} and B has {S2}; removing A leaves {S2}.
                Set<String> newStationIds = new HashSet<>();
                Set<String> newValueCodes = new HashSet<>();
                for (HandlerWrapInfo hwiChk : handlerMap.values()) {
                    newStationIds.addAll(hwiChk.getHandlerWrapper().getStationIds());
                    newValueCodes.addAll(hwiChk.getHandlerWrapper().getValueVariableCodes());
                }
                allStationIds.clear();
                allStationIds.addAll(newStationIds);
                allValueVariableCodes.clear();
                allValueVariableCodes.addAll(newValueCodes);
            }
            // Runs on both branches so the request strings always match the updated totals.
            rebuildStringLists();
        }
    }

    /**
     * Rebuilds and replaces individual string lists based on {@link #allStationIds} and
     * {@link #allValueVariableCodes}
     */
    private void rebuildStringLists() {
        // An empty set gives null, not "", so getRequestUrl leaves the parameter out entirely.
        // Example: {S1,S2} gives "S1,S2" in HashSet order.
        if (allStationIds.isEmpty()) {
            allStationIdsString = null;
        } else {
            String sep = "";
            allStationIdsString = "";
            for (String stationId : allStationIds) {
                allStationIdsString = allStationIdsString + sep + stationId;
                sep = ",";
            }
        }
        if (allValueVariableCodes.isEmpty()) {
            allValueVariableCodesString = null;
        } else {
            String sep = "";
            allValueVariableCodesString = "";
            for (String valueCode : allValueVariableCodes) {
                allValueVariableCodesString = allValueVariableCodesString + sep + valueCode;
                sep = ",";
            }
        }
    }

    /**
     * Returns number of values within a set of observations matching any of the supplied value codes.
     * 
     * @param dataValuesList
     *            source data values set
     * @param valueVariableCodes
     *            value codes to include (if empty then include all)
     * @return number of matching values
     */
    public static int countDataValuesMatch(Iterable<? extends ClientDataValuesType> dataValuesList,
            Collection<String> valueVariableCodes) {
        // A null list counts as zero matches.
        int cnt = 0;
        if (dataValuesList != null) {
            for (ClientDataValuesType dataValues : dataValuesList) {
                cnt += countDataValueMatch(dataValues, valueVariableCodes);
            }
        }
        return cnt;
    }

    /**
     * Returns number of values within a set of values matching any of the supplied value codes.
     * 
     * @param dataValues
     *            source data values set
     * @param valueVariableCodes
     *            value codes to include (if empty then include all)
     * @return number of matching values
     */
    public static int countDataValueMatch(ClientDataValuesType dataValues, Collection<String> valueVariableCodes) {
        int cnt = 0;
        // A null data values object, or one without a value list, counts as zero.
        if (dataValues != null && dataValues.getDataValue() != null) {
            for (ClientValueType value : dataValues.getDataValue()) {
                if (isValueMatch(value, valueVariableCodes)) {
                    ++cnt;
                }
            }
        }
        return cnt;
    }

    /**
     * Returns {@code true} if and only if the supplied value is valid, and matches any of the supplied
     * value codes.
     * 
     * @param value
     *            value to test
     * @param valueVariableCodes
     *            value codes to include (if empty then include all)
     * @return {@code true} if and only if the supplied value is valid, and matches any of the supplied
     *         value codes, otherwise {@code false}
     */
    public static boolean isValueMatch(ClientValueType value, Collection<String> valueVariableCodes) {
        // A value without a code never matches, even when the filter is empty.
        if (value == null || value.getCode() == null) {
            return false;
        }
        // valueVariableCodes must not be null. An empty collection accepts every coded value.
        if (valueVariableCodes.isEmpty()) {
            return true;
        }
        return valueVariableCodes.contains(value.getCode());
    }

    /**
     * Returns {@code true} if and only if the supplied observation is valid and matches any of the
     * supplied station IDs.
     * 
     * @param obs
     *            observation to test
     * @param stationIds
     *            station IDs to include (if empty then include all)
     * @return {@code true} if and only if the supplied observation is valid and matches any of the
     *         supplied station IDs, otherwise {@code false}
     */
    public static boolean isSourceMatch(ClientObservationType obs, Collection<String> stationIds) {
        // An observation with no source or no source ID never matches, even when the filter is
        // empty.
        if (obs == null || obs.getSource() == null || obs.getSource().getId() == null) {
            return false;
        }
        // stationIds must not be null. An empty collection accepts every observation that has a
        // source ID.
        if (stationIds.isEmpty()) {
            return true;
        }
        return stationIds.contains(obs.getSource().getId());
    }

    /**
     * One 'wrapper' object for each added application handler to {@link ObservationsProviderJsonpImpl},
     * each maintaining its own independent set of supplied station IDs and value variable codes
     * parameters, which decouples handlers from each other.
     * 
     */
    private static final class HandlerWrapper implements JsonpReceivedHandler<ClientObservationsOvl> {

        /**
         * Wrapped delegate handler
         */
        private final ObservationsReceivedHandler handler;

        /**
         * {@link ClientObservationImpl#getSource()}{@link ClientSourceType#getId()} values for matching
         * source (station IDs) (if set is empty then all observations are accepted)
         */
        private final Set<String> sourceStationIds;

        /**
         * {@link ClientValueType#getCode()} values for matching observations (if set is empty then all
         * observations are accepted)
         */
        private final Set<String> valueVariableCodes;

        /**
         * The filters are copied into the wrapper's own sets, so later changes to the caller's
         * iterables have no effect. A null argument gives an empty set, which accepts everything.
         */
        private HandlerWrapper(Iterable<String> sourceStationIds, Iterable<String> valueVariableCodes,
                ObservationsReceivedHandler handler) {
            this.handler = handler;
            this.sourceStationIds = new HashSet<String>();
            this.valueVariableCodes = new HashSet<String>();

            if (sourceStationIds != null) {
                for (String stationId : sourceStationIds) {
                    this.sourceStationIds.add(stationId);
                }
            }
            if (valueVariableCodes != null) {
                for (String valueVariableCode : valueVariableCodes) {
                    this.valueVariableCodes.add(valueVariableCode);
                }
            }
        }

        ObservationsReceivedHandler getWrappedHandler() {
            return handler;
        }

        Set<String> getStationIds() {
            return sourceStationIds;
        }

        Set<String> getValueVariableCodes() {
            return valueVariableCodes;
        }

        /**
         * The wrapped handler is called only if at least one value matches, and only among
         * observations from matching stations.
         */
        @Override
        public void onFilePollReceived(JsonpReceivedEvent<ClientObservationsOvl> event) {
            int cntSourceMatch = 0;
            int cntValueCodeMatch = 0;

            if (event == null || event.getParsedFile() == null) {
                return;
            }
            // The counts decide only whether to notify. The handler still receives the whole
            // parsed file, not just the matching observations.
            for (ClientObservationOvl obs : event.getParsedFile().getObservation()) {
                if (isSourceMatch(obs, getStationIds())) {
                    ++cntSourceMatch;
                    cntValueCodeMatch += countDataValuesMatch(obs.getDataValues(), getValueVariableCodes());
                }
            }
            // Values are counted only for matching sources, so a positive value count already
            // implies a positive source count.
            if (cntSourceMatch > 0 && cntValueCodeMatch > 0) {
                DestEventWrapper wrappedEvent = new DestEventWrapper(event);
                getWrappedHandler().onObservationsReceived(wrappedEvent);
            }
        }
    }

    /**
     * Wrapper for event converting parsed file type from {@link ClientObservationsOvl} to
     * {@link ClientObservationsType}
     * 
     */
    private static final class DestEventWrapper extends ObservationsReceivedEvent {
        /**
         * A view of the received event that exposes it as an ObservationsReceivedEvent. The parsed
         * file is returned as is, relying on ClientObservationsOvl being a ClientObservationsType.
         */
        private final JsonpReceivedEvent<ClientObservationsOvl> evt;

        private DestEventWrapper(JsonpReceivedEvent<ClientObservationsOvl> evt) {
            this.evt = evt;
        }

        @Override
        public ClientObservationsType getObservations() {
            return evt.getParsedFile();
        }

        @Override
        public long getTimestamp() {
            return evt.getTimestamp();
        }

        @Override
        public String getUrlPath() {
            return evt.getUrlPath();
        }
    }

    /**
     * Value class containing handler ref
     * 
     */
    private static final class HandlerWrapInfo {

        /**
         * Handler
         */
        private final HandlerWrapper handlerWrapper;

        /**
         * Handler registration for handler
         */
        private final HandlerRegistration handlerRegistration;

        /**
         * Keeps the wrapper for removeReceivedHandler, and keeps the registration so repeated adds
         * can return it.
         */
        private HandlerWrapInfo(HandlerWrapper handlerWrapper, HandlerRegistration handlerRegistration) {
            this.handlerWrapper = handlerWrapper;
            this.handlerRegistration = handlerRegistration;
        }

        public HandlerWrapper getHandlerWrapper() {
            return handlerWrapper;
        }

        public HandlerRegistration getHandlerRegistration() {
            return handlerRegistration;
        }
    }
}
