package incident;

/**
 * The incident a security notification refers to, as the incident lookup returns it. Requests
 * that look up no incident report null.
 */
public final class IncidentInfo {
}
