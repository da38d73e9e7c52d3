package com.landetia.wx.webcomp.vo;

import com.google.gwt.i18n.client.NumberFormat;
import com.landetia.wx.localization.client.ClientLocalizationResources;

/**
 * Length units enumeration.
 * 
 */
public enum LengthUnit
{
    /** Meters (m). */
    METERS, 
    
    /** International feet (ft). */
    FEET;
    
    /** Meters string. */
    private static String METERS_STRING;
    
    /** International feet string. */
    private static String FEET_STRING;
    
    /** Conversion ratio from Meter to Foot. */
    private static final double FEET_PER_METER = 3.280839895;
    
    
    static {
        // Read from the localization resources at class initialization, so fromString matches the
        // active locale's strings.
        METERS_STRING = ClientLocalizationResources.UNIT_STRINGS.lengthMeter();
        FEET_STRING = ClientLocalizationResources.UNIT_STRINGS.lengthFeet();
    }
    
    /**
     * Returns the length label for this unit.
     */
    public String getLabel()
    {
        return this.toString();
    }

    /**
     * Returns the length prefix for this unit.
     * @return empty string
     */
    public String getPrefix()
    { 
        return "";
    }
    
    
    /**
     * Formats the given length in meters according to this unit.
     * @param length
     * @return a formatted output
     */
    public String getFormattedOutput(Double length)
    {
        Double ret = length;
        
        // Null or NaN prints as "0.00", not as a placeholder.
        if(length == null || Double.isNaN(length)) {
            ret = 0.0;
        } else {
        
            switch(this)
            {
                case FEET: 
                    ret = convertToFt(length);
                    break;
                // Lengths are in meters already, so METERS keeps the input.
                case METERS:
                default:
                    break;
            }
        }
        
        // Always two decimals. 10 m in FEET gives 32.80839895, printed "32.81".
        return NumberFormat.getFormat("0.00").format(ret);
    }
    

    /**
     * Converts the input from meters to feet.
     * @param meters
     * @return length measurement in feet
     */
    private Double convertToFt(Double meters) 
    {
        // 1 m is 3.280839895 ft, the international foot being 0.3048 m.
        return meters * FEET_PER_METER;
    }
    
    
    /**
     * Returns the length unit string.
     * @return the converted string.
     */
    @Override
    public String toString()
    {
        String res = "";
            
        switch( this ) 
        {
            case FEET:
                res = FEET_STRING;
                break;
            case METERS:
                res = METERS_STRING;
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
    public static LengthUnit fromString(String unit)
    {
        // A null unit returns null, because equalsIgnoreCase(null) is false.
        if(METERS_STRING.equalsIgnoreCase(unit))
        {
            return LengthUnit.METERS;
        }
        else if (FEET_STRING.equalsIgnoreCase(unit))
        {
            return LengthUnit.FEET;
        }
        
        return null;
    }
}
