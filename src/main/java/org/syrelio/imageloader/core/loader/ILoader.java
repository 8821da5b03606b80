/*
 * Loads a result of type T from P; failures surface as IOException.
 */
package org.syrelio.imageloader.core.loader;

import java.io.IOException;

public interface ILoader<T, P> {
    T loadImage(P param) throws IOException;
}
