/*
 * AndroidX FileProvider subclass with no added behaviour.
 */
package minenix.fitmentmanager;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider{

}
