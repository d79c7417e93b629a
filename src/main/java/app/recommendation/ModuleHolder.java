/*
 * Static slot for one RecommendationModule, null until some code assigns it.
 */
package app.recommendation;

public final class ModuleHolder {
    public static RecommendationModule instance;
}
