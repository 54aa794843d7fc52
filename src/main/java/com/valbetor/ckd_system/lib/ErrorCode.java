/*
 * Lists the application's error codes, each pairing a number with a message. Callers look a code
 * up by its number with fromId and show it through toString or the two getters.
 */
package com.valbetor.ckd_system.lib;

public enum ErrorCode
{

	E100(100, "Import file unsuccessful."),
	E101(101, "Invalid username or password."),
	E102(102, "HATC data not found."),
	E103(103, "DAY Unit data not found."),
	E104(104, "Parts content receive not matched."),
	E105(105, "Incorrect checkpoint."),
	E106(106, "Unmatched meiji card."),
	E107(107, "Unmatched packing check sheet barcodes."),
	E108(108, "Schedule not found."),
	E109(109, "Master checkpoint not found."),
	E110(110, "Invalid scanning data format."),
	E111(111, "Unlock password not found."),
	E112(112, "Invalid unlock password."),
	E113(113, "Schedule data not found."),
	E201(201, "Meiji card not found."),
	E202(202, "Packing methods file not found."),
	E300(300, "Cannot connect to web service."),
	E301(301, "Internal error on web server."),
	E302(302, "Web server unreachable."),
	E303(303, "No handheld activated.");

    private final int id;
    private final String det;

    /**
     * @param id Id
     */
    ErrorCode(final int id, final String det)
    {
        this.id = id;
        this.det = det;
    }

    /**
     * @return ID Value
     */
    public int getId()
    {
        return this.id;
    }

    /**
     * @return String Detail Value
     */
    public String getDet()
    {
        return this.det;
    }

    @Override
    public String toString()
    {
        // Prints the message first and then the code, so E104 prints as "Parts content receive not
        // matched.[Code:104]".
        return String.format("%s[Code:%d]", this.det, this.id);
    }

    /**
     * @param value Number
     * @return Enumeration of ID
     */
    public static ErrorCode fromId(final int value)
    {
        // Scans all constants in order; since every number in the list is distinct, at most one
        // can match.
        for (ErrorCode type : values())
        {
            if (type.getId() == value)
            {
                return type;
            }
        }
        // An unknown number such as 200 yields null rather than an exception, so callers must
        // check the result before using it.
        return null;
    }

}
