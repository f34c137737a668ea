package incident;

/**
 * The incident a security notification refers to, as the incident lookup returns it. Requests
 * that look up no incident report null.
 */
public final class IncidentInfo {
    /** The incident's fields as the incident server names them (threat_type, code_name,
     *  code_name_info, measures_info); null when the answer lacks one. */
    public String threatType;
    public String codeName;
    public String codeNameInfo;
    public String measuresInfo;
}
