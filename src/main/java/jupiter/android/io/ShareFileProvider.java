/*
 * Empty FileProvider subclass, marked @Keep so code shrinking keeps it.
 */
package jupiter.android.io;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

@Keep
public class ShareFileProvider extends FileProvider {}
