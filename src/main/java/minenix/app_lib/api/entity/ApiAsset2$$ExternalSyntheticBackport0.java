/*
 * Declares an empty final class with no fields or methods.
 */
package minenix.app_lib.api.entity;

public final class ApiAsset2$$ExternalSyntheticBackport0 {
}
