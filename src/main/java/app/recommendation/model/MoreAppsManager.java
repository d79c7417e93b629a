/*
 * Empty interface with no members, implemented by MoreAppsManagerImpl.
 */
package app.recommendation.model;

public interface MoreAppsManager {

}
