/*
 * Turns a layout resource id and an inflated root view into the matching binding object for
 * fourteen card layouts, and turns root tags and binding ids back into layout ids and names. The
 * static block fills an id-to-number table once, when the class loads. getDataBinder reads that
 * table, then checks the root's tag against the one string accepted for that layout before it
 * builds the binding. getLayoutId runs the reverse path, from tag to layout id, through a separate
 * string table. A layout added here therefore needs a number, an entry in both tables and a switch
 * case. collectDependencies supplies the library mapper for layouts this class does not know.
 */
package com.belravel.nba.mobileapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belravel.nba.mobileapp.databinding.CardEventH4BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardEventH7BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaA1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaA27BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB12BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB15BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB18BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB19BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB1BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB23BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB24BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB4BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB6BindingImpl;
import com.belravel.nba.mobileapp.databinding.CardMediaB7BindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app module's data binding layouts (the ones whose root carries a "layout/NAME_0" tag)
 * to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it lacks, and
   * getDataBinder reads 0 as "not one of ours". Each value must be unique and match exactly one
   * switch case below.
   */
  private static final int LAYOUT_CARD_EVENT_H4 = 1;
  private static final int LAYOUT_CARD_EVENT_H7 = 2;
  private static final int LAYOUT_CARD_MEDIA_A1 = 3;
  private static final int LAYOUT_CARD_MEDIA_A27 = 4;
  private static final int LAYOUT_CARD_MEDIA_B12 = 5;
  private static final int LAYOUT_CARD_MEDIA_B15 = 6;
  private static final int LAYOUT_CARD_MEDIA_B18 = 7;
  private static final int LAYOUT_CARD_MEDIA_B19 = 8;
  private static final int LAYOUT_CARD_MEDIA_B1 = 9;
  private static final int LAYOUT_CARD_MEDIA_B23 = 10;
  private static final int LAYOUT_CARD_MEDIA_B24 = 11;
  private static final int LAYOUT_CARD_MEDIA_B4 = 12;
  private static final int LAYOUT_CARD_MEDIA_B6 = 13;
  private static final int LAYOUT_CARD_MEDIA_B7 = 14;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The capacity of 14
   * matches the fourteen puts in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // A layout left out of this block makes getDataBinder return null for it, even when a switch
    // case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_event_h4, LAYOUT_CARD_EVENT_H4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_event_h7, LAYOUT_CARD_EVENT_H7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_a1, LAYOUT_CARD_MEDIA_A1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_a27, LAYOUT_CARD_MEDIA_A27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b12, LAYOUT_CARD_MEDIA_B12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b15, LAYOUT_CARD_MEDIA_B15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b18, LAYOUT_CARD_MEDIA_B18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b19, LAYOUT_CARD_MEDIA_B19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b1, LAYOUT_CARD_MEDIA_B1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b23, LAYOUT_CARD_MEDIA_B23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b24, LAYOUT_CARD_MEDIA_B24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b4, LAYOUT_CARD_MEDIA_B4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b6, LAYOUT_CARD_MEDIA_B6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.belravel.nba.mobileapp.R.layout.card_media_b7, LAYOUT_CARD_MEDIA_B7);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId equal to R.layout.card_media_b12 gives 5, which selects the
    // LAYOUT_CARD_MEDIA_B12 case. An id from any other layout gives 0 and falls through to the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is checked only once the layout is known, so a tagless view from a foreign layout
      // gets null rather than an exception.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string, compared with equals. A tag that names another
      // layout or carries another suffix throws IllegalArgumentException with the received tag,
      // rather than building a binding over the wrong views.
      switch (localizedLayoutId) {
        case LAYOUT_CARD_EVENT_H4: {
          if ("layout/card_event_h4_0".equals(tag)) {
            return new CardEventH4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h4 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_EVENT_H7: {
          if ("layout/card_event_h7_0".equals(tag)) {
            return new CardEventH7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_event_h7 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_A1: {
          if ("layout/card_media_a1_0".equals(tag)) {
            return new CardMediaA1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_a1 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_A27: {
          if ("layout/card_media_a27_0".equals(tag)) {
            return new CardMediaA27BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_a27 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B12: {
          if ("layout/card_media_b12_0".equals(tag)) {
            return new CardMediaB12BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b12 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B15: {
          if ("layout/card_media_b15_0".equals(tag)) {
            return new CardMediaB15BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b15 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B18: {
          if ("layout/card_media_b18_0".equals(tag)) {
            return new CardMediaB18BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b18 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B19: {
          if ("layout/card_media_b19_0".equals(tag)) {
            return new CardMediaB19BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b19 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B1: {
          if ("layout/card_media_b1_0".equals(tag)) {
            return new CardMediaB1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b1 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B23: {
          if ("layout/card_media_b23_0".equals(tag)) {
            return new CardMediaB23BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b23 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B24: {
          if ("layout/card_media_b24_0".equals(tag)) {
            return new CardMediaB24BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b24 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B4: {
          if ("layout/card_media_b4_0".equals(tag)) {
            return new CardMediaB4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b4 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B6: {
          if ("layout/card_media_b6_0".equals(tag)) {
            return new CardMediaB6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b6 is invalid. Received: " + tag);
        }
        case LAYOUT_CARD_MEDIA_B7: {
          if ("layout/card_media_b7_0".equals(tag)) {
            return new CardMediaB7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for card_media_b7 is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layoutId missing from the table; a null result means this mapper does not
    // handle that layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null, empty and non-empty arrays all end in null, so this mapper never binds a multi-root
    // layout.
    if (views == null || views.length == 0) {
      return null;
    }
    // None of the app's data binding layouts has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the table. 0 is never a valid resource id, so callers
    // can read it as "unknown".
    if (tag == null) {
      return 0;
    }
    // Example: "layout/card_event_h7_0" gives R.layout.card_event_h7. "layout/card_event_h7_1", or
    // any other unlisted tag, gives null here and so 0, because the lookup is an exact string
    // match.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (BR._all) is registered, so this returns "_all" for 0 and null for any other id,
    // as SparseArray.get does for absent keys.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list holds only the androidx base-adapters mapper; its capacity of 1 matches that single
    // entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a nested holder class, this table is built on the first call to convertBrIdToString, not
   * when the outer class loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      sKeys.put(BR._all, "_all");
    }
  }

  /**
   * Also a holder class: the table is built on the first getLayoutId call with a non-null tag.
   * Keys must equal the tag strings tested in getDataBinder, and values must be the same R.layout
   * ids used in INTERNAL_LAYOUT_ID_LOOKUP, or the two directions disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/card_event_h4_0", com.belravel.nba.mobileapp.R.layout.card_event_h4);
      sKeys.put("layout/card_event_h7_0", com.belravel.nba.mobileapp.R.layout.card_event_h7);
      sKeys.put("layout/card_media_a1_0", com.belravel.nba.mobileapp.R.layout.card_media_a1);
      sKeys.put("layout/card_media_a27_0", com.belravel.nba.mobileapp.R.layout.card_media_a27);
      sKeys.put("layout/card_media_b12_0", com.belravel.nba.mobileapp.R.layout.card_media_b12);
      sKeys.put("layout/card_media_b15_0", com.belravel.nba.mobileapp.R.layout.card_media_b15);
      sKeys.put("layout/card_media_b18_0", com.belravel.nba.mobileapp.R.layout.card_media_b18);
      sKeys.put("layout/card_media_b19_0", com.belravel.nba.mobileapp.R.layout.card_media_b19);
      sKeys.put("layout/card_media_b1_0", com.belravel.nba.mobileapp.R.layout.card_media_b1);
      sKeys.put("layout/card_media_b23_0", com.belravel.nba.mobileapp.R.layout.card_media_b23);
      sKeys.put("layout/card_media_b24_0", com.belravel.nba.mobileapp.R.layout.card_media_b24);
      sKeys.put("layout/card_media_b4_0", com.belravel.nba.mobileapp.R.layout.card_media_b4);
      sKeys.put("layout/card_media_b6_0", com.belravel.nba.mobileapp.R.layout.card_media_b6);
      sKeys.put("layout/card_media_b7_0", com.belravel.nba.mobileapp.R.layout.card_media_b7);
    }
  }
}
