/*
 * Marker interface with no members; the impression counters are held under this type and cast back
 * before use.
 */
package ads.helpers;

public interface CounterKey {
}
