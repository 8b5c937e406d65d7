/*
 * Links layout resource ids and root-view tags to the data-binding classes for sixteen layouts.
 * The static table turns each R.layout id into a local number from 1 to 16. getDataBinder switches
 * on that number, checks that the root view's tag is the exact string "layout/<name>_0", and then
 * builds the matching BindingImpl. getLayoutId does the reverse, turning such a tag back into an
 * R.layout id. convertBrIdToString names the one BR id. collectDependencies returns one more
 * mapper from the library's baseAdapters package. All lookup tables are filled in static
 * initializers and only read afterwards.
 */
package com.valbebex;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.valbebex.databinding.ActivityBookingBindingImpl;
import com.valbebex.databinding.ActivityContactBindingImpl;
import com.valbebex.databinding.ActivityMainBindingImpl;
import com.valbebex.databinding.ActivityPlacedetailsBindingImpl;
import com.valbebex.databinding.ActivityRoomdetailsBindingImpl;
import com.valbebex.databinding.ActivitySeminarBindingImpl;
import com.valbebex.databinding.FragmentAboutBindingImpl;
import com.valbebex.databinding.FragmentContactBindingImpl;
import com.valbebex.databinding.FragmentHomeBindingImpl;
import com.valbebex.databinding.FragmentPlaceBindingImpl;
import com.valbebex.databinding.FragmentRoomBindingImpl;
import com.valbebex.databinding.FragmentSeminarBindingImpl;
import com.valbebex.databinding.ItemPlaceBindingImpl;
import com.valbebex.databinding.ItemRoomBindingImpl;
import com.valbebex.databinding.ItemServiceBindingImpl;
import com.valbebex.databinding.ViewToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 is free
   * to mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYBOOKING = 1;

  private static final int LAYOUT_ACTIVITYCONTACT = 2;

  private static final int LAYOUT_ACTIVITYMAIN = 3;

  private static final int LAYOUT_ACTIVITYPLACEDETAILS = 4;

  private static final int LAYOUT_ACTIVITYROOMDETAILS = 5;

  private static final int LAYOUT_ACTIVITYSEMINAR = 6;

  private static final int LAYOUT_FRAGMENTABOUT = 7;

  private static final int LAYOUT_FRAGMENTCONTACT = 8;

  private static final int LAYOUT_FRAGMENTHOME = 9;

  private static final int LAYOUT_FRAGMENTPLACE = 10;

  private static final int LAYOUT_FRAGMENTROOM = 11;

  private static final int LAYOUT_FRAGMENTSEMINAR = 12;

  private static final int LAYOUT_ITEMPLACE = 13;

  private static final int LAYOUT_ITEMROOM = 14;

  private static final int LAYOUT_ITEMSERVICE = 15;

  private static final int LAYOUT_VIEWTOOLBAR = 16;

  /**
   * Keyed by R.layout id, valued by the local number. Sized for the 16 entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_booking, LAYOUT_ACTIVITYBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_contact, LAYOUT_ACTIVITYCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_placedetails, LAYOUT_ACTIVITYPLACEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_roomdetails, LAYOUT_ACTIVITYROOMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.activity_seminar, LAYOUT_ACTIVITYSEMINAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_about, LAYOUT_FRAGMENTABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_contact, LAYOUT_FRAGMENTCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_place, LAYOUT_FRAGMENTPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_room, LAYOUT_FRAGMENTROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.fragment_seminar, LAYOUT_FRAGMENTSEMINAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.item_place, LAYOUT_ITEMPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.item_room, LAYOUT_ITEMROOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.item_service, LAYOUT_ITEMSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.valbebex.R.layout.view_toolbar, LAYOUT_VIEWTOOLBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an id not put in the static block yields 0, so the method skips the switch and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout must carry a root tag. A null tag throws RuntimeException before any case
      // is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKING: {
          // equals is called on the literal, so a non-String tag compares false and reaches the
          // throw. For example, a view tagged "layout/activity_contact_0" passed with the
          // activity_booking id throws IllegalArgumentException.
          if("layout/activity_booking_0".equals(tag)) {
            return new ActivityBookingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACT: {
          if("layout/activity_contact_0".equals(tag)) {
            return new ActivityContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLACEDETAILS: {
          if("layout/activity_placedetails_0".equals(tag)) {
            return new ActivityPlacedetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_placedetails is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROOMDETAILS: {
          if("layout/activity_roomdetails_0".equals(tag)) {
            return new ActivityRoomdetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_roomdetails is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEMINAR: {
          if("layout/activity_seminar_0".equals(tag)) {
            return new ActivitySeminarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seminar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTABOUT: {
          if("layout/fragment_about_0".equals(tag)) {
            return new FragmentAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACT: {
          if("layout/fragment_contact_0".equals(tag)) {
            return new FragmentContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLACE: {
          if("layout/fragment_place_0".equals(tag)) {
            return new FragmentPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_place is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOM: {
          if("layout/fragment_room_0".equals(tag)) {
            return new FragmentRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEMINAR: {
          if("layout/fragment_seminar_0".equals(tag)) {
            return new FragmentSeminarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seminar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLACE: {
          if("layout/item_place_0".equals(tag)) {
            return new ItemPlaceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_place is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMROOM: {
          if("layout/item_room_0".equals(tag)) {
            return new ItemRoomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICE: {
          if("layout/item_service_0".equals(tag)) {
            return new ItemServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTOOLBAR: {
          if("layout/view_toolbar_0".equals(tag)) {
            return new ViewToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown ids (local number 0), because each number from 1 to 16 has a case
    // that returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for a known layout. Apart from that throw,
      // this overload returns null for every input.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_room_0" gives R.layout.item_room. "layout/item_room_1" is not a key,
    // so get returns null and the ternary returns 0 instead of unboxing null.
    final Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids it lacks, so only 0 yields a name, "_all", the same as
    // BR._all.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added. Each call creates a new list and a new mapper
    // instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holders fill their tables in static initializers, which run the first time sKeys is
   * accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder compares against, so when a layout is
     * added this table and INTERNAL_LAYOUT_ID_LOOKUP must both change.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_booking_0", com.valbebex.R.layout.activity_booking);
      sKeys.put("layout/activity_contact_0", com.valbebex.R.layout.activity_contact);
      sKeys.put("layout/activity_main_0", com.valbebex.R.layout.activity_main);
      sKeys.put("layout/activity_placedetails_0", com.valbebex.R.layout.activity_placedetails);
      sKeys.put("layout/activity_roomdetails_0", com.valbebex.R.layout.activity_roomdetails);
      sKeys.put("layout/activity_seminar_0", com.valbebex.R.layout.activity_seminar);
      sKeys.put("layout/fragment_about_0", com.valbebex.R.layout.fragment_about);
      sKeys.put("layout/fragment_contact_0", com.valbebex.R.layout.fragment_contact);
      sKeys.put("layout/fragment_home_0", com.valbebex.R.layout.fragment_home);
      sKeys.put("layout/fragment_place_0", com.valbebex.R.layout.fragment_place);
      sKeys.put("layout/fragment_room_0", com.valbebex.R.layout.fragment_room);
      sKeys.put("layout/fragment_seminar_0", com.valbebex.R.layout.fragment_seminar);
      sKeys.put("layout/item_place_0", com.valbebex.R.layout.item_place);
      sKeys.put("layout/item_room_0", com.valbebex.R.layout.item_room);
      sKeys.put("layout/item_service_0", com.valbebex.R.layout.item_service);
      sKeys.put("layout/view_toolbar_0", com.valbebex.R.layout.view_toolbar);
    }
  }
}
