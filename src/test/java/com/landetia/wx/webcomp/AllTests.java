/*
 * Collects six test classes into one GWTTestSuite, which runs them in the order they are added.
 */
package com.landetia.wx.webcomp;

import com.google.gwt.junit.tools.GWTTestSuite;
import com.landetia.wx.webcomp.components.VaiRadioButtonTest;
import com.landetia.wx.webcomp.gadgets.io.GadgetPollersTest;
import com.landetia.wx.webcomp.io.JsonFilePollTest;
import com.landetia.wx.webcomp.io.ObservationsProviderJsonpTest;
import com.landetia.wx.webcomp.vo.UnitsTest;
import com.landetia.wx.webcomp.widgets.WidgetsTest;

import junit.framework.Test;

/**
 * Every GWT test, in one suite, so that the test module is compiled once.
 */
public class AllTests extends GWTTestSuite {

    /**
     * JUnit 3 runners call this static suite() method and run what it returns, instead of scanning
     * this class for test methods.
     */
    public static Test suite() {
        GWTTestSuite suite = new GWTTestSuite("Weather observation web components");
        suite.addTestSuite(UnitsTest.class);
        suite.addTestSuite(JsonFilePollTest.class);
        suite.addTestSuite(ObservationsProviderJsonpTest.class);
        suite.addTestSuite(GadgetPollersTest.class);
        suite.addTestSuite(VaiRadioButtonTest.class);
        suite.addTestSuite(WidgetsTest.class);
        return suite;
    }
}
