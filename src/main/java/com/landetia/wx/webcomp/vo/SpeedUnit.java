package com.landetia.wx.webcomp.vo;

import com.landetia.wx.localization.client.ClientLocalizationResources;
import com.landetia.wx.webcomp.common.NumberFormatAdapter;

/**
 * Speed units enumeration.
 * 
 */
public enum SpeedUnit {
    /** Meters per second. */
    MPS, 
    /** Feet per second. */
    FPS, 
    /** Knots. */
    KTS,
    /** Miles per hour. */
    MPH,
    /** Kilometers per hour. */
    KPH,
    /** Beaufort. */
    BEAU;
    
    private static String MPS_STRING;
    private static String FPS_STRING;
    private static String KTS_STRING;
    private static String MPH_STRING;
    private static String KPH_STRING;
    private static String BEAU_STRING;
    private static String NO_VALUE;
    
    static {
        // Read from the localization resources at class initialization, so toString and fromString
        // use the active locale's strings.
        MPS_STRING = ClientLocalizationResources.UNIT_STRINGS.speedMs();
        FPS_STRING = ClientLocalizationResources.UNIT_STRINGS.speedFts();
        KTS_STRING = ClientLocalizationResources.UNIT_STRINGS.speedKnot();
        MPH_STRING = ClientLocalizationResources.UNIT_STRINGS.speedMph();
        KPH_STRING = ClientLocalizationResources.UNIT_STRINGS.speedKmh();
        BEAU_STRING = ClientLocalizationResources.UNIT_STRINGS.speedBeau();
        NO_VALUE = ClientLocalizationResources.UNIT_STRINGS.solidi();
    }
    
    /**
     * Returns the speed unit label for this unit.
     */
    public String getLabel()
    {
        // Beaufort reads as a prefix plus a number with no unit label, for example "force 5".
        return (this == BEAU) ? "" : toString();
    }

    /**
     * Returns the speed unit prefix for this unit.
     * @return "force " for Beaufort, otherwise empty string
     */
    public String getPrefix()
    { 
        return (this == BEAU) ? "force " : "";
    }
    
    /**
     * Formats the given mps speed according to the unit and number format specified.
     * @param mps speed given in m/s
     * @param numberFormat number format
     * @return a formatted output
     */
    public String formatMps(Double mps, NumberFormatAdapter numberFormat)
    {
        String strVal = null;
        
        // Null, NaN and infinite values show as the localized NO_VALUE placeholder.
        if( mps == null || Double.isNaN(mps) || Double.isInfinite(mps) )
        {
            strVal = NO_VALUE;
        }
        else
        {
            // numberFormat applies to the converted value. For BEAU this is a fractional force, so
            // its rounding decides the displayed force.
            strVal = getPrefix() + numberFormat.format(fromMps(mps));
        }

        return strVal;
    }
    
    /**
     * Converts metric speed data to given unit.
     * @param mps the speed in mps
     * @return the converted value.
     */
    public Double fromMps(Double mps) 
    {
        Double res = null;
        
        // Null, NaN and infinite inputs are returned unchanged, as is every value for MPS.
        if (mps == null || this == MPS 
                || Double.isNaN(mps) || Double.isInfinite(mps) )
        {
            res = mps; 
        }
        else
        {
            switch( this ) {
            case FPS:
                // Per 1 m/s: 3.28084 ft/s, 1.943844 kn, 2.236936 mph and 3.6 km/h. For example, 10
                // m/s is 36 km/h or 19.44 kn.
                res = mps * 3.28084;
                break;
            case KTS: 
                res = mps * 1.943844;
                break;
            case MPH: 
                res = mps * 2.236936;
                break;
            case KPH: 
                res = mps * 3.6;
                break;
            case BEAU: 
                // This inverts v = 0.836 * B^1.5, since 0.836^(-2/3) is about 1.12684. 10 m/s
                // gives 1.12684 * 4.6416, about 5.23. A negative speed gives NaN from Math.pow.
                res = 1.1268405883429236 * Math.pow(mps, 2.0/3.0);
                break;
            case MPS:
            default: 
                break;
            }
        }
        
        return res;
    }
    
    /**
     * Returns the speed unit string.
     * @return the converted string.
     */
    @Override
    public String toString()
    {
        String res = "";
            
        switch( this ) 
        {
            case FPS:
                res = FPS_STRING;
                break;
            case KTS:
                res = KTS_STRING;
                break;
            case MPH:
                res = MPH_STRING;
                break;
            case KPH:
                res = KPH_STRING;
                break;
            case BEAU:
                res = BEAU_STRING;
                break;
            case MPS:
                res = MPS_STRING;
                break;
            default:
                break;
        }
            
        return res;
    }
    
    /**
     * Converts the given string into a unit.
     * @param unit the unit string.
     * @return the corresponding unit, or null if invalid string.
     */
    public static SpeedUnit fromString(String unit)
    {
        // A null unit returns null, because equalsIgnoreCase(null) is false.
        if(MPS_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.MPS;
        }
        else if (FPS_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.FPS;
        }
        else if (KTS_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.KTS;
        }
        else if (MPH_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.MPH;
        }
        else if (KPH_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.KPH;
        }
        else if (BEAU_STRING.equalsIgnoreCase(unit))
        {
            return SpeedUnit.BEAU;
        }
        
        return null;
    }
}
