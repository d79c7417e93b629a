/*
 * Empty type with no members; MoreAppsManagerImpl holds its MoreAppsDataManager through it.
 */
package app.recommendation.model;

public interface AppsStore {

}
