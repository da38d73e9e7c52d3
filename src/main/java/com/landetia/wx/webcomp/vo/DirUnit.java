package com.landetia.wx.webcomp.vo;

import com.landetia.wx.localization.client.ClientLocalizationResources;
import com.landetia.wx.webcomp.common.NumberFormatAdapter;

/**
 * Direction units enumeration.
 * 
 */
public enum DirUnit {
    /** Degrees.*/
	DEG,

    /** Degrees rounded to nearest 10 degrees. */
	DEG10,

    /** 16-point abbreviation of direction name (ie. NE). */
	ABBR;

    /** Degrees string. */
	private static String DEG_STRING;

    /** Degrees10 string. */
	private static String DEG10_STRING;

    /** Abbr string. */
	private static String ABBR_STRING;
	
	static {
		// Labels are read from the localization resources at class initialization, so toString and
		// fromString use the active locale's strings.
		DEG_STRING = ClientLocalizationResources.UNIT_STRINGS.dirDegree();
		DEG10_STRING = ClientLocalizationResources.UNIT_STRINGS.dir10Degree();
		ABBR_STRING = ClientLocalizationResources.UNIT_STRINGS.dirCardinal();		
	}
	
    /**
     * Returns the degrees label for this unit.
     */
    public String getLabel(){
        // ABBR values are compass names, so no degree sign follows them.
        return (this == ABBR) ? "" : "\u00B0";
    }

    /**
     * Returns the degrees prefix for this unit.
     */
    public String getPrefix() { 
        return "";
    }

    /**
     * Converts the given degrees value to this unit.
     * @param deg the north reference direction in degrees.
     * @return the converted value.
     */
    public Double fromDegN(Double deg){
        // The argument is unboxed, so a null deg throws a NullPointerException. formatDegN screens
        // null first.
        Double res = normalizeDeg(deg);
        
        if(this == DEG10){
            // Rounds to the nearest 10, with halves going up: 344.9 gives 340, 345 gives 350.
            res = Math.floor(res/10 + 0.5) * 10.0;
            
            // Values from 355 upward round to 360, which is folded to 0 to keep the result in [0,
            // 360).
            if(360-res < 0.0001){
                res = 0.0;
            }
        }
        return res;
    }

    public static String fromDegToAbbr(double degrees){
        double d = normalizeDeg(degrees);
        
        // There are 16 sectors of 22.5 degrees, each centred on its point. N spans from 348.75
        // round to 11.25, so both ends return N: 350 gives N and 30 gives NNE.
        if (d < 11.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalN();
        } else if (d < 33.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalNNE();
        } else if (d < 56.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalNE();
        } else if (d < 78.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalENE();
        } else if (d < 101.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalE();
        } else if (d < 123.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalESE();
        } else if (d < 146.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalSE();
        } else if (d < 168.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalSSE();
        } else if (d < 191.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalS();
        } else if (d < 213.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalSSW();
        } else if (d < 236.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalSW();
        } else if (d < 258.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalWSW();
        } else if (d < 281.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalW();
        } else if (d < 303.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalWNW();
        } else if (d < 326.25){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalNW();
        } else if (d < 348.75){
            return ClientLocalizationResources.UNIT_STRINGS.dirCardinalNNW();
        }
        
        return ClientLocalizationResources.UNIT_STRINGS.dirCardinalN();
    } 
    
    /**
     * Converts the degree N value to a nicer format.
     * @param deg the direction in degrees from north reference.
     * @return a pretty string with the given direction, "//" if invalid deg, null if invalid unit.
     */
    public String formatDegN(Double deg, NumberFormatAdapter numberFormat){
        String strVal = null;
        // Null, NaN and infinite values show as "//".
        if(deg == null || Double.isNaN(deg) || Double.isInfinite(deg)){
            strVal= "//";
        } else if(this == DEG || this == DEG10){
            // getPrefix is empty and no degree sign is added here; getLabel supplies it.
            strVal = getPrefix() + numberFormat.format(fromDegN(deg));
        } else if( this == ABBR)
        {
            // The raw value is passed on; fromDegToAbbr normalizes it itself.
            strVal = fromDegToAbbr(deg);
        }
        return strVal;
    }
    
    /**
     * Returns the wind direction unit string.
     * @return the converted string.
     */
    @Override
    public String toString(){
        String res = DEG_STRING;
        if(this == ABBR) {
            res = ABBR_STRING;
        } else if(this == DEG10) {
            res = DEG10_STRING;
        }
        return res;
    }
    
    /**
     * Converts the given string into a unit.
     * @param unit the unit string.
     * @return the corresponding unit, or null if invalid string.
     */
    public static DirUnit fromString(String unit){
        // A null unit matches nothing and returns null, because equalsIgnoreCase(null) is false.
        if(DEG_STRING.equalsIgnoreCase(unit)){
            return DirUnit.DEG;
        } else if (ABBR_STRING.equalsIgnoreCase(unit)){
            return DirUnit.ABBR;
        } else if (DEG10_STRING.equalsIgnoreCase(unit)){
            return DirUnit.DEG10;
        }
        
        return null;
    }

    /**
     * Returns the direction normalized between [0.0, 360.0[.
     * 
     * @param degrees input in degrees
     * @return value between [0.0, 360.0[.
     */
    protected static double normalizeDeg(double degrees){

        double d = degrees;
        
        if (d< 0){
            // Java's % keeps the dividend's sign. -90 % 360 is -90, so this gives 270. -360 gives
            // 360 here and is folded to 0 below.
            d = 360+ d%360;
        } else {
            d = d % 360;
        }
        
        //Rounds values to 4 digits (decimal precision: 0.0001).
        d =  Math.round(d * 10000)/10000.0;
        
        // Rounding can lift 359.99996 to 360. Both this and the -360 case fold to 0.
        if (d >= 360){
            d = 0;
        }
        return d;
    }

}
