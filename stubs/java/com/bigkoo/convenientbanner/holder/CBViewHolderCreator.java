// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner, not served),
// written from the app's callers: makes a new holder for each banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH extends Holder> {
    VH createHolder();
}
