/*
 * Builds a one-line wind display for station S1: a widget with two speed-unit radio buttons and a
 * label, subscribed to the default observations poller for the average speed and direction. Each
 * delivery stores the latest speed and direction in fields, and the radio buttons change the unit
 * field. showWind rebuilds the label from all three fields, so every change ends with a call to
 * it. The handler is added before update() so that the first fetch already carries the station and
 * value filters, as the request URL is built from the handlers' filters.
 */
package com.landetia.wx.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.landetia.wx.webcomp.common.NumberFormatAdapter;
import com.landetia.wx.webcomp.components.VaiRadioButton;
import com.landetia.wx.webcomp.io.JsonFilePollObservationsProvider;
import com.landetia.wx.webcomp.io.ObservationsProviderJsonpImpl;
import com.landetia.wx.webcomp.io.ObservationsValueIterator;
import com.landetia.wx.webcomp.vo.DirUnit;
import com.landetia.wx.webcomp.vo.SpeedUnit;
import com.landetia.wx.webcomp.widgets.BaseHorizontalWidget;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Shows a station's latest average wind from the default observations poller, in the speed unit
 * chosen with the radio buttons.
 */
public class WindExample implements EntryPoint {

    /**
     * Only the first id appears in the title; the handler and the iterator both filter on the
     * whole list.
     */
    private static final List<String> STATION_IDS = Collections.singletonList("S1");

    /**
     * Exactly two codes; the handler below treats every value that is not the average speed as the
     * direction.
     */
    private static final List<String> VALUE_CODES = Arrays.asList(
            JsonFilePollObservationsProvider.CODE_AVG_SPEED, JsonFilePollObservationsProvider.CODE_AVG_DIR);

    private final NumberFormatAdapter speedFormat = new NumberFormatAdapter("0.0");

    private final NumberFormatAdapter dirFormat = new NumberFormatAdapter("0");

    private final Label wind = new Label();

    /**
     * Starts as MPS to match the mps button, which setValue checks without firing its click
     * handler.
     */
    private SpeedUnit speedUnit = SpeedUnit.MPS;

    /**
     * Latest delivered values; null until a delivery carries the code, and kept as they were when
     * a later delivery lacks it.
     */
    private Double speed;

    private Double dir;

    @Override
    public void onModuleLoad() {
        BaseHorizontalWidget widget = new BaseHorizontalWidget();
        widget.setTitle("Wind at station " + STATION_IDS.get(0));
        // Both buttons share the group name, so checking one unchecks the other.
        final VaiRadioButton mps = new VaiRadioButton("speedUnit", SpeedUnit.MPS.toString());
        final VaiRadioButton kts = new VaiRadioButton("speedUnit", SpeedUnit.KTS.toString());
        mps.setValue(true);
        // Each handler passes the opposite button, whose style chooseUnit must refresh.
        mps.addClickHandler(event -> chooseUnit(SpeedUnit.MPS, kts));
        kts.addClickHandler(event -> chooseUnit(SpeedUnit.KTS, mps));
        widget.add(mps);
        widget.add(kts);
        widget.add(wind);
        RootPanel.get().add(widget);
        // Fills the label before any data arrives, with speed and dir still null.
        showWind();

        ObservationsProviderJsonpImpl provider = ObservationsProviderJsonpImpl.getDefaultPoller();
        provider.addObservationsHandler(STATION_IDS, VALUE_CODES, event -> {
            ObservationsValueIterator it = new ObservationsValueIterator(event.getObservations(), STATION_IDS,
                    VALUE_CODES);
            while (it.next()) {
                // Any code other than the average speed is taken as the direction, which holds
                // only while the iterator passes just the two codes of VALUE_CODES.
                if (it.isValueCode(JsonFilePollObservationsProvider.CODE_AVG_SPEED)) {
                    speed = it.getValueDouble();
                } else {
                    dir = it.getValueDouble();
                }
            }
            showWind();
        });
        provider.update();
    }

    private void chooseUnit(SpeedUnit unit, VaiRadioButton other) {
        speedUnit = unit;
        // When the group unchecks the other button, its checked style stays until update() is
        // called, as VaiRadioButtonTest shows.
        other.update();
        showWind();
    }

    private void showWind() {
        wind.setText(speedUnit.formatMps(speed, speedFormat) + " " + speedUnit.getLabel() + " from "
                + DirUnit.DEG.formatDegN(dir, dirFormat) + DirUnit.DEG.getLabel());
    }
}
