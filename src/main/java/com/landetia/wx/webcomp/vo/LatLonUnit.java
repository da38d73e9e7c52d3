package com.landetia.wx.webcomp.vo;

import com.google.gwt.i18n.client.NumberFormat;

/**
 * Lat Lon coordinates enumeration.
 */
public enum LatLonUnit {
	
	DEC_DEG ,
	
	DEG_MIN_SEC,
	
	DEG_MIN;
	
	
    /** Decimal Degrees string. */
	private static String DEC_DEG_STRING;
	
    /** Degrees / Minute / Second string. */
	private static String DEG_MIN_SEC_STRING;
	
    /** Degrees / Minute string. */
	private static String DEG_MIN_STRING;
	
	
	/**
     * Returns the label for this unit.
     */
    public String getLabel()
    {
        return this.toString();
    }
	
    static {
    	// Fixed English labels, not localized resources.
    	DEC_DEG_STRING = "Decimal Degrees";
		DEG_MIN_SEC_STRING = "Degrees/Minute/Second";
		DEG_MIN_STRING = "Degrees/Minute";
	}


	/**
	 * Converts the given degrees value to this unit.
	 * @param deg coordinate in decimal degrees
	 * @return the converted value.
	 */
	public String getConvertedLocation(Double deg)
	{
		// A null or NaN value formats as 0, for example "0.0000" for DEC_DEG.
		Double ret = 0.0;
		String retString = "";
		
		if(deg != null && !Double.isNaN(deg)) {
			ret = deg;
		} 
		
		switch( this )
		{
			case DEC_DEG:
				retString = NumberFormat.getFormat("0.0000").format(ret);
				break;
			case DEG_MIN_SEC:
				retString = convertToDMS(ret);
				break;
			case DEG_MIN: 
				retString = convertToDM(ret);
				break;
			default:
				break;
		}
	
		return retString;
	} 
	
	
	/**
	 * Converts the Decimal Degrees value to Degrees/Minutes/Second.
	 * @param deg coordinate in decimal degrees
	 * @return the converted value.
	 */
	private String convertToDMS(Double deg)
	{
		String ret = "";
		
		
		// intValue truncates toward zero. 12.5 gives "12° 30' 0.000''", and -12.5 gives "-12° "
		// with a remainder of -0.5 that is made positive below; -0.5 gives "-0° ", keeping the sign.
		Integer degInt = deg.intValue();
		ret = (deg < 0 && degInt == 0 ? "-" : "") + degInt.toString() + "° ";
		
		deg = deg - degInt;

		// so minutes will never be negative
		if(deg < 0) {
			deg = -deg;
		}
		
		deg = deg * 60;
		// Whole minutes are truncated; the leftover fraction becomes seconds.
		degInt = (int) deg.longValue();
		ret += degInt.toString() + "' ";
		
		deg = deg - degInt;
		deg = deg * 60;
		ret += NumberFormat.getFormat("0.000").format(deg) + "''";
		
		return ret;
	}
	
	private String convertToDM(Double deg)
	{
		String ret = "";
		
		// 12.5 gives "12° 30.0000", and -0.5 gives "-0° 30.0000"; no minute mark is appended.
		Integer degInt = deg.intValue();
		ret = (deg < 0 && degInt == 0 ? "-" : "") + degInt.toString() + "° ";
		
		deg = deg - degInt;

		// so minutes will never be negative
		if(deg < 0) {
			deg = -deg;
		}
		
		deg = deg * 60;
		ret += NumberFormat.getFormat("0.0000").format(deg);
		
		return ret;
	}
	
	
	
	
    /**
     * Returns the coordinate unit string.
     * @return the converted string.
     */
    @Override
    public String toString()
    {
        String res = "";
        
        switch( this ) 
        {
        	case DEC_DEG:
        		res = DEC_DEG_STRING;
        		break;
        	case DEG_MIN_SEC:
        		res = DEG_MIN_SEC_STRING;
        		break;
        	case DEG_MIN: 
        		res = DEG_MIN_STRING;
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
    public static LatLonUnit fromString(String unit)
    {
        // A null unit returns null, because equalsIgnoreCase(null) is false.
        if(DEC_DEG_STRING.equalsIgnoreCase(unit))
        {
            return LatLonUnit.DEC_DEG;
        }
        else if (DEG_MIN_SEC_STRING.equalsIgnoreCase(unit))
        {
            return LatLonUnit.DEG_MIN_SEC;
        }
        else if (DEG_MIN_STRING.equalsIgnoreCase(unit))
        {
            return LatLonUnit.DEG_MIN;
        }
        
        return null;
    }
}
