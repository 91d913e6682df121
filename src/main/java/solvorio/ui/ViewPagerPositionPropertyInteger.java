/*
 * Binds the current page index of a ViewPager as an Integer property, through a weak reference to
 * the pager. Only onPageSelected calls updateTrackers on the notifier that the getter tracks.
 * Scroll progress and scroll-state callbacks are ignored, so readers see a change once a page
 * becomes selected, not during a drag. lastValue answers reads after the pager is collected.
 */
package solvorio.ui;

import androidx.viewpager.widget.ViewPager;

import solvorio.trackable.Trackable;
import solvorio.utils.Action;
import solvorio.utils.Function;
import solvorio.utils.Property;

import java.lang.ref.WeakReference;

/**
 * Propriedade que refere-se a pagina atualmente seleciada de um ViewPager
 */

public class ViewPagerPositionPropertyInteger extends Property<Integer> {

    private Trackable notifier = new Trackable();
    private Integer lastValue = 0;

    public ViewPagerPositionPropertyInteger(ViewPager viewPager) {

        final WeakReference<ViewPager> tref = new WeakReference<ViewPager>(viewPager);

        this.propertyType = Integer.class;

        // addOnPageChangeListener adds to the pager's listeners rather than replacing them, unlike
        // the Spinner and Switch properties.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {

                notifier.updateTrackers();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.getter = new Function<Integer>() {
            @Override
            public Integer evaluate() {

                ViewPager target = tref.get();
                if(target!=null) {

                    notifier.track();

                    // getCurrentItem is read on every evaluation; lastValue is only a cache for
                    // when the pager is gone.
                    lastValue = target.getCurrentItem();
                    return lastValue;

                } else {

                    return lastValue;

                }

            }
        };

        this.setter = new Action<Integer>() {
            @Override
            public void invoke(Integer value) {

                ViewPager target = tref.get();
                if(target!=null) {

                    // value is unboxed, so a null value throws; lastValue records value exactly as
                    // given.
                    target.setCurrentItem(value);
                    lastValue = value;

                }

            }
        };

    }

}
