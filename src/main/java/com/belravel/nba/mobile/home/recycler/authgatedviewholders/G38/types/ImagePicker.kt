/*
 * Renders a poll choice as a horizontally paged carousel with arrow buttons, a caption pill and
 * page-indicator dots, and keeps a shared cache of bitmaps fetched by url. composeImagePicker
 * builds or reuses a PagerState stored in pagerStates under the feedback id, so the page position
 * outlives a single composition. The arrows go through selectPage, which animates that state, and
 * the pager, caption and dots all read state.currentPage. getImage reads the observable list
 * images and, outside preview mode, launches loadImage on the IO dispatcher, which appends the
 * decoded bitmap, so composables reading the list recompose once it arrives. Both caches live in
 * the singleton object and are shared by every caller.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.types

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.FeedbackConvenience
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getYouDidNotAnswer
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.getYouSaid
import com.belravel.nba.rockets.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

object ImagePicker {

    /**
     * Upper bound on how many indicator dots are drawn, however many choices the poll has.
     */
    val maxIndicatorCount = 6

    /**
     * PagerStates keyed by feedback id, with an empty string when the feedback is null, so items
     * without an id share one entry.
     */
    val pagerStates = hashMapOf<String, PagerState>()

    /**
     * Snapshot-observable list of url to bitmap pairs: reading it during composition subscribes
     * the caller, and an add from loadImage triggers recomposition.
     */
    private val images = mutableStateListOf<Pair<String, Bitmap>>()

    /**
     * Returns the cached bitmap for the url, or null while it is still loading or when the url is
     * null. On a miss in preview mode it caches the app icon under the url at once. Otherwise it
     * launches the loader. Each composition that still finds the url missing launches it again,
     * and loadImage's own check keeps a second copy out of the list.
     */
    @Composable
    fun getImage(f: FeedbackConvenience, urlToLoad: String?, scope: CoroutineScope): Bitmap? {

        // A null url skips loading and falls through to the lookup, which then finds nothing and
        // returns null.
        if (urlToLoad != null && images.firstOrNull { it.first == urlToLoad } == null) {
            if(f.isPreviewMode) {
                images.add(urlToLoad to ImageBitmap.imageResource(R.drawable.app_icon).asAndroidBitmap())
            } else {
                // Keyed on the url so the same loader lambda is reused across recompositions until
                // the url changes.
                val loader = remember(urlToLoad) { loadImage(urlToLoad) }
                scope.launch(Dispatchers.IO, block = loader)
            }

            // In preview mode this already finds the icon just added. After a fresh launch it is
            // usually null until the IO work adds the bitmap.
            return images.firstOrNull { it.first == urlToLoad }?.second
        } else {
            return images.firstOrNull { it.first == urlToLoad }?.second
        }
    }


    @Suppress("DEPRECATION")
    @Composable
    fun ColumnScope.composeImagePicker(f: FeedbackConvenience) {
        // With no choices nothing is drawn, which also keeps the pager and indices below away from
        // an empty list.
        if(f.choice.count <= 0) return

        val columnWidth = remember { mutableFloatStateOf(0f) }
        val scope = rememberCoroutineScope()
        val cxt = LocalContext.current

        // A new state starts on the correct choice once the poll has closed, falling back to page
        // 0 when there is none, and otherwise on the previously selected index. The page-count
        // lambda reads f.choice.count each time it is asked.
        val state = pagerStates[f.feedback?.id ?: ""] ?: PagerState(
            currentPage = if (f.pollHasClosed)
                f.choice.correctChoiceIndex() ?: 0
            else
                f.choice.previouslySelectedIndex,
            currentPageOffsetFraction = 0f
        ) { f.choice.count }.also {
            // Stored so the next composition for the same id reuses this state instead of
            // resetting the page.
            pagerStates[f.feedback?.id ?: ""] = it
        }

        // Keyed on Unit, so the effect starts once per entry into composition and is cancelled
        // when this picker leaves it.
        LaunchedEffect(key1 = Unit) { imagePickerEffect(state, f, scope, cxt) }

        // pixels per dp, used to convert the measured width back to dp
        val pxPerDp = with(LocalDensity.current) { 1.dp.toPx() }

        // The full-width modifier measures the column and writes its width in dp into columnWidth,
        // e.g. 1080 px at 3 px per dp gives 360f. Convenience.ifCarousel is handed this modifier,
        // f and a block applying weight(1f) in this ColumnScope.
        val pager = Convenience.ifCarousel(
            Modifier
                .fillMaxWidth()
                .onSizeChanged { columnWidth.floatValue = it.width / pxPerDp },
            f
        ) {
            weight(1f)
        }

        Column(
            modifier = pager,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        )
        {

            // Together with the two matching spacers below, each of weight 1, this splits leftover
            // height equally above the header, above the pager and at the bottom.
            if(f.inCarousel) Spacer(modifier = Modifier.weight(1f)) //This occurs in Carousel

            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 10.dp, bottom = 5.dp),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {

                // The arrows are drawn only while answers can be changed, matching
                // userScrollEnabled on the pager.
                if (f.answersEditable) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_arrow_left),
                        contentDescription = "previous",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .clickable {
                                // On page 0 this asks for page -1, which selectPage rejects, so
                                // the left arrow does nothing at the start.
                                selectPage(f, scope, state, state.currentPage - 1)
                            }
                            .width(30.dp), colorFilter = ColorFilter.tint(
                            color = f.previewModeOr(
                                Color.Blue,
                                Color(f.style.getCardSecondaryTextColor(LocalContext.current))
                            )
                        )
                    )
                }

                // After closing, the header shows the correct choice's text instead of the prompt,
                // using index 0 when no correct index is given.
                Text(
                    text = if (f.pollHasClosed) {
                        f.choice.text[f.choice.correctChoiceIndex() ?: 0]
                    } else
                        f.prompt,
                    modifier = Modifier
                        .padding(start = 2.dp, end = 2.dp)
                        .align(Alignment.CenterVertically),
                    color = Color(f.style.getCardSecondaryTextColor(LocalContext.current)),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                )

                if (f.answersEditable) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_arrow_right),
                        contentDescription = "previous",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .clickable {
                                selectPage(f, scope, state, state.currentPage + 1)
                            }
                            .width(30.dp),
                        colorFilter = ColorFilter.tint(
                            color = f.previewModeOr(
                                Color.Blue,
                                Color(f.style.getCardSecondaryTextColor(LocalContext.current))
                            )
                        ),
                    )
                }
            }



            if(f.inCarousel) Spacer(modifier = Modifier.weight(1f)) //This occurs in Carousel

            Box(modifier = Modifier.fillMaxWidth()) {

                // Padding and page size come from the measured width, e.g. 360 dp gives 75 dp of
                // side padding and 200 dp pages, so neighbouring pages peek in at the edges.
                // Before the first measurement the width is 0 and pages fill the pager.
                HorizontalPager(
                    state = state,
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentPadding = PaddingValues(
                        horizontal = ((columnWidth.floatValue) / 4.8).dp,
                        vertical = 5.dp
                    ),
                    pageSize = if (columnWidth.floatValue <= 0f) PageSize.Fill else PageSize.Fixed(
                        ((columnWidth.floatValue) / 1.8).dp
                    ),
                    beyondViewportPageCount = 2,
                    userScrollEnabled = f.answersEditable
                ) { page -> f.pageContent(page) }

                // Overlaid at the bottom of the pager box, holding the caption pill and then the
                // dots or a spacer.
                Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                    Box(
                        modifier = Modifier
                            .background(
                                color = Color(
                                    if (f.pollHasClosed)
                                        f.style.getCardTertiaryTintTextColor(LocalContext.current)
                                    else
                                        f.getHighlightColor()
                                ),
                                shape = RoundedCornerShape(20.dp)
                            )
                            .padding(horizontal = 10.dp, vertical = 0.dp)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        if(f.pollHasClosed) {
                            // A null or empty previous selection is treated as no answer.
                            if (!f.choice.previousSelection.isNullOrEmpty()) {
                                @Suppress("DEPRECATION")
                                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                    Text(
                                        text = getYouSaid(LocalContext.current),
                                        modifier = Modifier.padding(end = 7.dp),
                                        color = Color(f.style.getCardPrimaryTextColor(LocalContext.current)),
                                        fontSize = 18.sp, fontWeight = FontWeight(500)
                                    )

                                    // The answer is coloured by whether the previously selected
                                    // index counts as correct.
                                    Text(
                                        f.choice.text[f.choice.previouslySelectedIndex],
                                        color = Color(f.correctIncorrectColor(f.choice.correctness.correct(f.choice.previouslySelectedIndex))),
                                        fontSize = 18.sp
                                        )
                                }
                            } else {
                                @Suppress("DEPRECATION")
                                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                    Text(
                                        text = getYouDidNotAnswer(LocalContext.current),
                                        modifier = Modifier
                                            .padding(end = 7.dp)
                                            .align(Alignment.CenterVertically),
                                        color = Color(f.style.getCardPrimaryTextColor(LocalContext.current)),
                                        fontSize = 20.sp, fontWeight = FontWeight(500)
                                    )
                                }
                            }
                        } else {
                            // Guards against a current page beyond the text list, whose size may
                            // differ from the page count.
                            if(state.currentPage in f.choice.text.indices)
                                Text(
                                    f.choice.text[state.currentPage],
                                    color = Color(f.style.getCardPrimaryTintTextColor(LocalContext.current)),
                                    fontSize = 18.sp, fontWeight = FontWeight(500))
                        }
                    }


                    if(f.answersEditable) {
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(top = 5.dp, bottom = 15.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {

                            //Used as circle color
                            val tintColor = f.style.getCardPrimaryTintColor(LocalContext.current)
                            val tintAlternateColor: Int = f.style.getCardSecondaryTextColor(LocalContext.current)

                            // Draws at most six dots. With six or more choices the first dot marks
                            // page 0 and the last dots track the final pages. E.g. with 10 choices
                            // pages 1 to 5 light dot 1, and pages 6, 7, 8, 9 light dots 2, 3, 4,
                            // 5.
                            val count = min(maxIndicatorCount, f.choice.count)
                            for (i in 0..< count) {
                                Box(
                                    modifier = Modifier
                                        .padding(2.dp)
                                        .size(6.dp)
                                        .background(
                                            if (f.choice.count >= maxIndicatorCount) {
                                                // Page 0 always lights the first dot and no other in
                                                // this branch.
                                                if (state.currentPage == 0) {
                                                    if (i == 0) {
                                                        Color(tintColor)
                                                    } else Color(tintAlternateColor)
                                                } else if (i == 1 && state.currentPage <= (f.choice.count - maxIndicatorCount)) {
                                                    Color(tintColor)
                                                } else if (i > 0 && (state.currentPage - (f.choice.count - maxIndicatorCount)) == i) {
                                                    Color(tintColor)
                                                } else {
                                                    Color(tintAlternateColor)
                                                }
                                            } else {
                                                // With fewer than six choices there is one dot per
                                                // choice and the current page maps straight to its
                                                // dot.
                                                if (state.currentPage == i) {
                                                    Color(tintColor)
                                                } else {
                                                    Color(tintAlternateColor)
                                                }
                                            },
                                            shape = CircleShape
                                        ),
                                )
                            }
                        }
                    } else {
                        // Takes the place of the indicator row when answers are locked. The 9 dp
                        // padding on each side plus 10 dp of height leave a 28 dp gap.
                        Spacer(modifier = Modifier
                            .padding(vertical = 9.dp)
                            .height(10.dp))
                    }

                }
            }


            if(f.inCarousel) Spacer(modifier = Modifier.weight(1f)) //This occurs in Carousel

        }
    }

    /** Fetches the image at the url off the main thread and caches its bitmap under the url. */
    private fun loadImage(url: String): suspend CoroutineScope.() -> Unit = {
        val connection = ConnectionFactory.getConnectionNoParameters(url)
        val bitmap = connection.data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (bitmap != null && images.none { it.first == url }) images.add(url to bitmap)
    }

    /**
     * Animates the pager to page i only when i is a valid choice index and answers are editable.
     * Anything else is ignored, e.g. i = 5 with 5 choices does nothing.
     */
    private fun selectPage(f: FeedbackConvenience, scope: CoroutineScope, state: PagerState, i: Int) {
        if(i in 0..< f.choice.count && f.answersEditable)
            scope.launch { state.animateScrollToPage(i) }
    }
}
