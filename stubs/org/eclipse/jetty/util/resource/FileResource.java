// Stand-in for Jetty 9's FileResource, which the served Jetty 11 dropped: a file's resource is its PathResource.
package org.eclipse.jetty.util.resource;

import java.io.File;

public class FileResource extends PathResource {
    public FileResource(File file) {
        super(file);
    }
}
