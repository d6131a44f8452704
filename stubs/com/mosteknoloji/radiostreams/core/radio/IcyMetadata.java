// Stand-in for the radiostreams library's IcyMetadata (the library is not served); carries nothing.
package com.mosteknoloji.radiostreams.core.radio;

public class IcyMetadata {
}
