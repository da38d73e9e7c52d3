package com.landetia.wx.webcomp.io;

import com.landetia.jx.core.time.JxDateTime;
import com.landetia.wx.webcomp.dto.ClientDataValuesType;
import com.landetia.wx.webcomp.dto.ClientGeoPositionPointType;
import com.landetia.wx.webcomp.dto.ClientObservationType;
import com.landetia.wx.webcomp.dto.ClientObservationsType;
import com.landetia.wx.webcomp.dto.ClientSourceType;
import com.landetia.wx.webcomp.dto.ClientValueType;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Iterator for observations value extraction
 * <p>
 * The typical use case is to extract all the values from a variable collection of incoming
 * observations within a single timestep from a single sensor source. Each iteration refers to the
 * updated {@link #getObservations}, {@link #getObservation}, {@link #getSource},
 * {@link #getSourceId}, {@link #getDataValues}, {@link #getValue}, {@link #getValueCode},
 * {@link #getValueString}, {@link #getValueDouble}, {@link #getValueInteger},
 * {@link #getTimestamp} and {@link #getTimestampMillis} objects.
 * </p>
 * <p>
 * An Iterator for performing nested loops over the complete object hierarchy to extract all
 * {@link ClientObservationsType#getObservation()}, {@link ClientObservationType#getDataValues()} and
 * {@link ClientDataValuesType#getDataValue()} values, based on the supplied values code and source
 * ID filters.
 * </p>
 * <p>
 * This class also defines accessing methods to extract data from the {@link ClientDataValuesType}
 * and {@link ClientValueType} current objects extracted by this iterator.
 * </p>
 */
public class ObservationsValueIterator {

    /**
     * Set of source station IDs to be matched
     */
    private final Collection<String> stationIds;

    /**
     * Set of value codes to be matched
     */
    private final Collection<String> valueCodes;

    /**
     * Current observations set for this iterator
     */
    private final ClientObservationsType observations;

    /**
     * Iterator over {@link #observations} values
     */
    private final Iterator<? extends ClientObservationType> obsIter;

    /**
     * Iterator over {@link #obs} values
     */
    private Iterator<? extends ClientDataValuesType> dataValuesIter;

    /**
     * Iterator over {@link #dataValues} values
     */
    private Iterator<? extends ClientValueType> valIter;

    /**
     * Current observations data values
     */
    private ClientDataValuesType dataValues;

    /**
     * Current observation
     */
    private ClientObservationType obs;

    /**
     * Current value
     */
    private ClientValueType val;

    /**
     * Flag indicating if more values are available
     */
    private boolean hasMore;

    /**
     * Constructs an iterator over the given observations, source station ID and value codes
     * parameters for extracting all selected values
     * 
     * @param observations
     *            observations (if {@code null} then no results are produced for this iterator)
     * @param stationIds
     *            source station IDs to match (if empty then all source station IDs are matched)
     * @param valueCodes
     *            value codes to match (if empty then all values are matched)
     */
    public ObservationsValueIterator(ClientObservationsType observations, Collection<String> stationIds,
            Collection<String> valueCodes) {
        this.observations = observations;
        // A null filter becomes an empty collection, which matches everything.
        this.stationIds = (stationIds == null) ? emptyStringCollection() : stationIds;
        this.valueCodes = (valueCodes == null) ? emptyStringCollection() : valueCodes;
        // With no observations or no observation list, hasMore starts false. next() then returns
        // false at once and the null obsIter is never used.
        this.hasMore = (observations != null && observations.getObservation() != null);
        this.obsIter = (hasMore) ? observations.getObservation().iterator() : null;
        this.dataValuesIter = null;
        this.valIter = null;
        this.dataValues = null;
        this.obs = null;
        this.val = null;
    }

    /**
     * Returns empty string collection constant for default {@link #stationIds} and {@link #valueCodes}
     * values when {@code null} is supplied
     * 
     * @return empty string collection constant for default {@link #stationIds} and {@link #valueCodes}
     *         values when {@code null} is supplied
     */
    protected Collection<String> emptyStringCollection() {
        // The shared immutable empty set. It never needs modifying because the filters are only
        // read.
        return Collections.emptySet();
    }

    /**
     * Attempts to advance to the next object in the sequence matching source ID and value code filters,
     * and returns {@code true} if and only if a next value is available and extracted from the parent
     * data structure
     * 
     * @return {@code true} if and only if a next value is available and extracted from the parent data
     *         structure
     */
    public boolean next() {
        boolean hasVal = false;

        // reset current value in case of {@code false} return
        val = null;

        // loop looking for next available value matching filter parameters
        while (hasMore) {
            // This also runs when the current data values had an empty list. The empty iterator
            // counts as exhausted, and the search moves on to the next data values.
            if (valIter == null || !valIter.hasNext()) {
                // previous inner-most iterator is exhausted or missing, so create new one
                valIter = nextValIter();
            }
            if (valIter != null && valIter.hasNext()) {
                val = valIter.next();
            }
            // Values with a null or empty code, or a code outside the filter, are skipped.
            // Example: O1(S1) has values {T,RH} and O2(S2) has {T}. With codes {T} and no station
            // filter, next() yields O1's T, then O2's T, then false.
            if (val != null && matchesValueCode(val)) {
                // exit loop: val matches filters
                hasVal = true;
                break;
            } else {
                // reset value then continue looking for next match
                val = null;
            }
        }
        // The loop ends only on a match or when nextDataValuesIter sets hasMore false. After the
        // final false, getDataValues() is null but getObservation() still holds the last
        // observation examined.
        return hasVal;
    }

    /**
     * Returns observations supplied to this iterator.
     * 
     * @return observations supplied to this iterator.
     */
    public ClientObservationsType getObservations() {
        return observations;
    }

    /**
     * Returns current observation
     * 
     * @return current observation
     */
    public ClientObservationType getObservation() {
        return obs;
    }

    /**
     * Returns {@link ClientObservationType#getSource()} for this observation.
     * 
     * @return {@link ClientObservationType#getSource()} for this observation
     */
    public ClientSourceType getSource() {
        return (obs == null) ? null : obs.getSource();
    }

    /**
     * Returns {@link ClientSourceType#getId()} for {@link #getSource}.
     * 
     * @return {@link ClientSourceType#getId()} for {@link #getSource}
     */
    public String getSourceId() {
        ClientSourceType source = getSource();
        return (source == null) ? null : source.getId();
    }

    /**
     * Returns observations timestamp
     * 
     * @return observations timestamp
     */
    public JxDateTime getTimestamp() {
        return (dataValues == null) ? null : dataValues.getTimestamp();
    }

    /**
     * Returns observations timestamp millis
     * 
     * @return observations timestamp millis
     */
    public Long getTimestampMillis() {
        // An explicit timestamp millis takes precedence. The JxDateTime millis are used only when
        // it is null.
        Long res = null;
        if (dataValues != null) {
            res = dataValues.getTimestampMillis();
            if ((res == null) && dataValues.getTimestamp() != null) {
                res = dataValues.getTimestamp().getMillis();
            }
        }
        return res;
    }

    /**
     * Returns any location data associated with the matched observation
     * <p>
     * The method returns first match for location from any underlying observation types (see below),
     * and {@code null} if no location is found.
     * <ol>
     * <li>return any matching {@link ClientDataValuesType#getGeoPositionPoint()} for current
     * observation</li>
     * <li>return any matching {@link ClientSourceType#getGeoPositionPoint()} for the source of current
     * observation, otherwise</li>
     * <li>return {@code null}</li>
     * </ol>
     * 
     * @return location data associated with the current observation, or {@code null} if no location
     *         found
     */
    public ClientGeoPositionPointType getGeoPositionPoint() {
        // The location of the data values comes first, and the source location is used only when
        // the data values have none.
        if (dataValues != null) {
            if (dataValues.getGeoPositionPoint() != null) {
                return dataValues.getGeoPositionPoint();
            }
        }
        if (obs != null && obs.getSource() != null) {
            if (obs.getSource().getGeoPositionPoint() != null) {
                return obs.getSource().getGeoPositionPoint();
            }
        }
        return null;
    }

    /**
     * Returns current data values
     * 
     * @return current data values
     */
    public ClientDataValuesType getDataValues() {
        return dataValues;
    }

    /**
     * Returns current value
     * 
     * @return current value
     */
    public ClientValueType getValue() {
        return val;
    }

    /**
     * See {@link ClientValueType#getCode()} for current value
     * 
     * @return {@link ClientValueType#getCode()} for current value
     */
    public String getValueCode() {
        return (val == null) ? null : val.getCode();
    }

    /**
     * Returns {@code true iff} the current value code matches the supplied value code
     * 
     * @param code
     *            value code to test
     * @return {@code true iff} the current value code matches the supplied value code
     */
    public boolean isValueCode(String code) {
        String chk = getValueCode();
        return (chk != null && chk.equals(code));
    }

    /**
     * See {@link ClientValueType#getValue()} for current value expressed as a string
     * 
     * @return {@link ClientValueType#getValue()} for current value expressed as a string
     */
    public String getValueString() {
        return (val == null) ? null : val.getValue();
    }

    /**
     * See {@link ClientValueType#getValue()} for current value expressed as an integer
     * 
     * @return {@link ClientValueType#getValue()} for current value expressed as an integer, or
     *         {@code null} if undefined or invalid
     */
    public Integer getValueInteger() {
        String str = getValueString();
        Integer res = null;
        // An empty string gives null without trying to parse. Decimal text such as "12.5" is
        // rejected by Integer.valueOf and also gives null.
        if (str != null && str.length() > 0) {
            try {
                res = Integer.valueOf(str);
            } catch (NumberFormatException nfe) {
                res = null;
            }
        }
        return res;
    }

    /**
     * See {@link ClientValueType#getRawValue()} for current value expressed as a double
     * <p>
     * The {@link ClientValueType#getRawValue()} value is returned if it is defined.
     * </p>
     * <p>
     * Otherwise {@link ClientValueType#getValue()} value is converted to a double (if possible).
     * </p>
     * 
     * @return {@link ClientValueType#getRawValue()} for current value expressed as a double (if
     *         defined), otherwise the converted {@link ClientValueType#getValue()} as a double, or
     *         {@code null} if undefined or invalid both values.
     */
    public Double getValueDouble() {
        String str = getValueString();
        // The raw value wins when present. The string is parsed only when the raw value is null,
        // and unparsable text gives null.
        Double dbl = (val == null) ? null : val.getRawValue();
        if (dbl == null && str != null && str.length() > 0) {
            try {
                dbl = Double.valueOf(str);
            } catch (NumberFormatException nfe) {
                dbl = null;
            }
        }
        return dbl;
    }

    /**
     * Returns next inner-most value iterator
     * 
     * @return next inner-most value iterator (or {@code null} if no more are available in this
     *         observation)
     */
    private Iterator<? extends ClientValueType> nextValIter() {
        Iterator<? extends ClientValueType> resIter = null;
        // Cleared first, so when no further data values exist, the current data values end up
        // null.
        dataValues = null;

        while (hasMore) {
            dataValues = nextDataValues();
            // Data values with a null list are skipped. An empty list still returns an iterator,
            // which next() then treats as exhausted.
            if (dataValues != null && dataValues.getDataValue() != null) {
                resIter = dataValues.getDataValue().iterator();
                break;
            } else {
                // reset data values then continue looking for next match
                dataValues = null;
                resIter = null;
            }
        }
        return resIter;
    }

    /**
     * Returns next inner-most data values object
     * 
     * @return next inner-most data values object (or {@code null} if no more are available in this
     *         observation)
     */
    private ClientDataValuesType nextDataValues() {
        ClientDataValuesType resVals = null;

        // loop looking for next available data values matching filter parameters
        while (hasMore) {
            // A new observation's data values list is fetched only when the current one is missing
            // or used up.
            if (dataValuesIter == null || !dataValuesIter.hasNext()) {
                // previous inner-most iterator is exhausted or missing, so create new one
                dataValuesIter = nextDataValuesIter();
            }
            if (dataValuesIter != null && dataValuesIter.hasNext()) {
                resVals = dataValuesIter.next();
            }
            // Null entries in a data values list are skipped.
            if (resVals != null) {
                break;
            } else {
                // reset value then continue looking for next match
                resVals = null;
            }
        }
        return resVals;
    }

    /**
     * Returns next inner-most data values iterator
     * 
     * @return next inner-most data values iterator (or {@code null} if no more are available in this
     *         observation)
     */
    private Iterator<? extends ClientDataValuesType> nextDataValuesIter() {
        Iterator<? extends ClientDataValuesType> resIter = null;

        // This is the only place that sets hasMore false, which ends every enclosing loop. obs
        // keeps the last observation read, even if it did not match.
        for (;;) {
            if (!obsIter.hasNext()) {
                // no more observations so exit loop
                hasMore = false;
                break;
            } else {
                obs = obsIter.next();
            }
            // Observations from other stations, or with no data values list, are passed over.
            if (matchesSourceIds(obs) && obs.getDataValues() != null) {
                // next observation is valid
                resIter = obs.getDataValues().iterator();
                break;
            }
        }
        return resIter;
    }

    /**
     * Returns {@code true iff} the supplied value has a non-empty {@link ClientValueType#getCode()}
     * accepted by the value code filter
     * 
     * @return {@code true iff} the supplied value has a non-empty {@link ClientValueType#getCode()}
     *         accepted by the value code filter
     */
    private boolean matchesValueCode(ClientValueType valChk) {
        // An empty code is rejected here, while isValueMatch in ObservationsProviderJsonpImpl
        // accepts any non-null code.
        return (valChk != null && valChk.getCode() != null && valChk.getCode().length() != 0 && (valueCodes
                .isEmpty() || valueCodes.contains(valChk.getCode())));
    }

    /**
     * Returns {@code true iff} the supplied observation has a non-empty source ID accepted by the
     * station ID filter
     * 
     * @return {@code true iff} the supplied observation has a non-empty source ID accepted by the
     *         station ID filter
     */
    private boolean matchesSourceIds(ClientObservationType obs) {
        // A null observation, a missing source, or a null or empty source ID is never accepted. An
        // empty filter accepts any non-empty ID.
        return (obs != null && obs.getSource() != null && obs.getSource().getId() != null
                && obs.getSource().getId().length() != 0 && (stationIds.isEmpty() || stationIds.contains(obs
                .getSource().getId())));
    }
}
