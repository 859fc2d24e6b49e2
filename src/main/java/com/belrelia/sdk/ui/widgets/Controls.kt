/*
 * Compose controls for loading spinners, clickable label text, rich link text, shimmer
 * placeholders and collapsible HTML text. Every UrlText overload funnels into the one that takes
 * SpanStyles. The string overload first turns bracketed segments into parts, and the TextStyle
 * overload derives plain, header and link span styles from the theme. The core overload then
 * builds one annotated string from the list of TextPart values. It tags each Link part with its
 * list index so that taps and accessibility actions can look that part up again, while Url parts
 * carry their own link annotation.
 */
package com.belrelia.sdk.ui.widgets

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Passes no progress value, so the Material3 indicator spins indefinitely, with the
 * secondaryContainer colour and the standard stroke width by default.
 */
@Composable
fun AXSProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.secondaryContainer,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
) {
    CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
    )

}

@Composable
fun AXSSmallProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.secondary,
) {
    // The 24dp size is appended after the caller's modifier, so it is applied inside any
    // constraints the caller sets.
    CircularProgressIndicator(
        modifier = modifier.size(24.dp),
        color = color,
    )
}

@Composable
fun LinkText(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    align: TextAlign? = null,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    onClick: () -> Unit
) {
    // When disabled, the text ignores the color parameter and shows the current content colour at
    // 0.38 alpha, while clickable stops reacting to taps.
    Text(
        modifier = modifier
            .clickable(
                enabled = enabled,
                onClick = onClick,
            )
            .clearAndSetSemantics {
                // clearAndSetSemantics replaces the child Text semantics, so accessibility
                // services see a single button whose description is the whole text.
                contentDescription = text
                role = Role.Button
            },
        text = text,
        style = MaterialTheme.typography.labelLarge,
        color = if (enabled) color else LocalContentColor.current.copy(alpha = 0.38f),
        textAlign = align,
    )
}

@Composable
fun LinkText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    align: TextAlign? = null,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    onClick: () -> Unit
) {
    // Unlike the overload above, this one always draws in the given color, even when enabled is
    // false; enabled only switches the click handler off.
    Text(
        modifier = modifier
            .clickable(
                enabled = enabled,
                onClick = onClick,
            )
            .clearAndSetSemantics {
                contentDescription = text
                role = Role.Button
            },
        text = text,
        style = style,
        color = color,
        textAlign = align
    )
}

/**
 *  Usage:
 * stringResource's' may look like: <mode> Playlist [instruction] Confirm [url] link to agreement
 */
@Composable
fun UrlText(
    text: String,
    onClick: (index: Int, text: String) -> Unit,
    modifier: Modifier = Modifier,
    separator: String = "",
    style: TextStyle = LocalTextStyle.current,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    overflow: TextOverflow = TextOverflow.Clip,
) {
    // parse runs inside partsProvider, so it runs again on every recomposition. The separator
    // defaults to an empty string here, so the parsed segments join without extra spaces. For
    // example, "Accept [terms] now" becomes Plain("Accept "), Link("terms"), Plain(" now").
    UrlText(
        modifier = modifier,
        separator = separator,
        style = style,
        color = color,
        maxLines = maxLines,
        textAlign = textAlign,
        overflow = overflow,
        partsProvider = { parse(text, onClick) },
    )
}

/**
 * Taps on Url parts go to onUrlClick, which by default opens the address through the platform
 * UriHandler.
 */
@Composable
fun UrlText(
    modifier: Modifier = Modifier,
    separator: String = " ",
    style: TextStyle = LocalTextStyle.current,
    color: Color = MaterialTheme.colorScheme.primaryContainer,
    maxLines: Int = Int.MAX_VALUE,
    textAlign: TextAlign = TextAlign.Start,
    overflow: TextOverflow = TextOverflow.Clip,
    onUrlClick: (String) -> Unit = LocalUriHandler.current::openUri,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    partsProvider: @Composable () -> List<TextPart>
) {
    // Plain text uses onSurface rather than style.color. Only the size, weight, style and family
    // of the TextStyle reach the spans.
    val contentColor = MaterialTheme.colorScheme.onSurface
    val textStyle = SpanStyle(
        color = contentColor,
        fontSize = style.fontSize,
        fontWeight = style.fontWeight,
        fontStyle = style.fontStyle,
        fontFamily = style.fontFamily
    )
    // Links take the color parameter at Black weight, and headers keep onSurface at Black weight.
    val linkStyle = textStyle.copy(
        color = color,
        fontWeight = FontWeight.Black,
    )

    val headerStyle = textStyle.copy(
        fontWeight = FontWeight.Black,
    )

    UrlText(
        modifier = modifier,
        separator = separator,
        textStyle = textStyle,
        headerStyle = headerStyle,
        linksStyle = linkStyle,
        partsProvider = partsProvider,
        maxLines = maxLines,
        overflow = overflow,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        onUrlClick = onUrlClick,
    )
}

/**
 * This overload builds the string and handles taps and accessibility for every other UrlText
 * overload.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
fun UrlText(
    modifier: Modifier = Modifier,
    separator: String = " ",
    textStyle: SpanStyle,
    headerStyle: SpanStyle = textStyle,
    linksStyle: SpanStyle,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign = TextAlign.Start,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onUrlClick: (String) -> Unit = LocalUriHandler.current::openUri,
    partsProvider: @Composable () -> List<TextPart>
) {
    // The provider runs during composition. Tap handling and actions resolve annotations back into
    // this same list, so the indices stay consistent only within one composition.
    val parts = partsProvider()
    val annotatedString = buildAnnotatedString {
        // Each part, including the last one, is followed by the separator.
        parts.forEachIndexed { index, part ->
            when (part) {
                is TextPart.Plain -> withStyle(textStyle) { append(part.text) }
                is TextPart.Header -> withStyle(headerStyle) { append(part.text) }
                is TextPart.Link -> {
                    // A disabled link keeps its annotation but is drawn at 0.38 alpha, and the tap
                    // handler and action list skip it.
                    val style = if (part.enabled) linksStyle else linksStyle.copy(
                        color = linksStyle.color.copy(alpha = 0.38f)
                    )
                    // The part's index is stored as a string under the "URL" tag. For example, a
                    // Link at position 2 is tagged "2", which later maps back through
                    // parts.getOrNull(2).
                    withAnnotation("URL", index.toString()) {
                        withStyle(style) { append(part.text) }
                    }
                }

                is TextPart.Url -> {
                    val url = part.url
                    // A Url part with no address is drawn as plain text and gets no link
                    // annotation.
                    if (url != null) {
                        // The LinkAnnotation listener sends the tap to onUrlClick instead of the
                        // default URI handling.
                        withLink(LinkAnnotation.Url(url) { onUrlClick(url) }) { withStyle(linksStyle) { append(part.text) } }
                    } else {
                        withStyle(textStyle) { append(part.text) }
                    }
                }
            }
            // The separator is appended after every part, so the text ends with a trailing
            // separator.
            append(separator)
        }
    }

    // The actions are rebuilt only when the string or the parts list changes. Each enabled Link
    // becomes a custom accessibility action labelled with its text, and the action returns true to
    // report that it was handled.
    val actions = remember(annotatedString, parts) {
        annotatedString.getStringAnnotations("URL", 0, annotatedString.length)
            .mapNotNull { ann -> ann.item.toIntOrNull()?.let { parts.getOrNull(it) } }
            .filterIsInstance<TextPart.Link>()
            .filter { it.enabled }
            .map { link ->
                CustomAccessibilityAction(label = link.text) {
                    link.onClick(); true
                }
            }
    }

    // The base style comes from LocalTextStyle rather than a style parameter. Font size and weight
    // reach the text only through the span styles built above, and only alignment and line height
    // are set here.
    val stylePreservingLinks = LocalTextStyle.current.copy(
        textAlign = textAlign,
        lineHeight = LocalTextStyle.current.lineHeight,
    )

    // The custom actions let screen-reader users trigger in-text links that they cannot tap
    // precisely.
    val accessibleModifier = modifier.semantics { customActions = actions }
    // A tap first passes any url annotation at that offset to onUrlClick. It then looks up a "URL"
    // index annotation and calls onClick when it finds an enabled Link. Offsets that fall on plain
    // text, headers or separators find neither and do nothing.
    ClickableText(
        text = annotatedString,
        modifier = accessibleModifier,
        style = stylePreservingLinks,
        maxLines = maxLines,
        overflow = overflow,
        onTextLayout = onTextLayout,
        onClick = { offset ->
            annotatedString.getUrlAnnotations(offset, offset).firstOrNull()?.item?.url?.let { shortUrl ->
                onUrlClick(shortUrl)
            }
            val index = annotatedString.getStringAnnotations("URL", offset, offset)
                .firstOrNull()?.item?.toIntOrNull()
            val link = index?.let { parts.getOrNull(it) } as? TextPart.Link
            if (link != null && link.enabled) link.onClick()
        },
    )
}

/**
 * Produces parts that alternate between plain text and links, and each link reports its ordinal
 * among the links together with its text.
 */
private fun parse(text: String, onClick: (index: Int, text: String) -> Unit): List<TextPart> {
    // split keeps a leading empty segment, so bracketed text always lands on odd indices
    val segments = text.split('[', ']')
    // For example, "a[b]c[d]" splits into "a", "b", "c", "d", "". Indices 1 and 3 become links,
    // and the last element is an empty Plain. An empty text yields a single empty Plain part.
    // Either bracket ends a segment, so "a]b" also makes "b" a link.
    return segments.mapIndexed { i, segment ->
        if (i % 2 == 1) {
            // i / 2 turns the odd index into a 0-based link ordinal; for example, index 3 becomes
            // link 1.
            TextPart.Link(segment) { onClick(i / 2, segment) }
        } else {
            TextPart.Plain(segment)
        }
    }
}


@Preview(showSystemUi = true)
@Composable
private fun UrlTextPreview() {
    AxsThemePreview {
    }
}

@Preview(showSystemUi = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun UrlTextPreviewDark() {
    AxsThemePreview {
    }
}

@Composable
fun Shimmer(
    width: Dp,
    height: Dp,
    modifier: Modifier = Modifier,
    baseColor: Color = AxsColors.grey100,
    highlightColor: Color = AxsColors.grey300,
    cornerRadius: Float = 24f,
    durationMillis: Int = 2000
) {
    // transY runs linearly from 0 to 1 over durationMillis and then restarts from 0, which moves
    // the highlight across the gradient.
    val transition = rememberInfiniteTransition()
    val transY by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing)
        )
    )

    Canvas(modifier = modifier.width(width).height(height)) {

        // The highlight band spans 0.2 of the gradient length and is centred on transY. Its colour
        // fades from baseColor to highlightColor and back.
        val shimmerWidth = 0.2f
        val shimmerStart = transY - shimmerWidth / 2
        val shimmerEnd = transY + shimmerWidth / 2
        // The gradient axis runs from (-200, -200) to (width + 200, 200) in pixels. The band
        // therefore sweeps diagonally and starts and ends beyond the canvas edges.
        val brush = Brush.linearGradient(
            0.0f to baseColor,
            shimmerStart to baseColor,
            transY to highlightColor,
            shimmerEnd to baseColor,
            1.0f to baseColor,
            start = Offset(-200f, -200f),
            end = Offset(size.width + 200f, 200f)
        )


        // cornerRadius is in pixels, not dp. CornerRadius with only x uses the same value for y.
        drawRoundRect(
            brush = brush,
            cornerRadius = CornerRadius(x = cornerRadius),
        )
    }
}

@Composable
fun ExpandableText(
    text: String,
    expandText: String,
    collapseText: String,
    modifier: Modifier = Modifier,
    maxLines: Int = 1,
) {
    // animateContentSize animates the height change when maxLines toggles between the limit and
    // unlimited.
    Column(modifier.animateContentSize()) {
        // We track if the text is expanded or not in this variable
        var isExpanded by remember { mutableStateOf(false) }
        // We keep track if the text is expandable or not in this variable
        var canExpand by remember { mutableStateOf(false) }

        // The text is parsed as HTML, and its links take the primaryContainer colour. canExpand is
        // recomputed on each layout. While expanded, lineCount above maxLines keeps canExpand
        // true, so the collapse label stays visible.
        Text(
            modifier = Modifier,
            text = AnnotatedString.fromHtml(
                text,
                linkStyles = TextLinkStyles(
                    style = SpanStyle(
                        color = MaterialTheme.colorScheme.primaryContainer,
                        fontWeight = FontWeight.SemiBold,
                    )
                )
            ),
            maxLines = if (isExpanded) Int.MAX_VALUE else maxLines,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = {
                canExpand = it.didOverflowHeight || it.lineCount > maxLines
            }
        )
        // canExpand starts false and becomes true only after the first layout reports overflow, so
        // the toggle appears one frame later with an animation.
        AnimatedVisibility(visible = canExpand) {
            // The background lets the label cover the text behind it when aligned at the end. Each
            // tap flips isExpanded, which switches both the label and maxLines.
            Text(
                text = if (isExpanded) collapseText else expandText,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .align(Alignment.End)
                    .clickable { isExpanded = !isExpanded }
                    .padding(start = 4.dp),
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.primaryContainer,
            )
        }
    }
}

@Preview(showSystemUi = true)
@Composable
private fun ShimmerPreview() {
    AxsThemePreview {
    }
}

/** The parts in [style]; a tap on a url part hands its url to [goToUrl]. */
@Composable
fun UrlText(
    style: TextStyle,
    goToUrl: (String) -> Unit,
    partsProvider: @Composable () -> List<TextPart>,
) = UrlText(style = style, onUrlClick = goToUrl, partsProvider = partsProvider)

/** The parts in [textStyle], url parts in [linksTextStyle]; a tap on one hands its url to [onClick]. */
@Composable
fun UrlText(
    textStyle: SpanStyle,
    linksTextStyle: SpanStyle,
    onClick: (String) -> Unit,
    partsProvider: @Composable () -> List<TextPart>,
) = UrlText(textStyle = textStyle, linksStyle = linksTextStyle, onUrlClick = onClick, partsProvider = partsProvider)

/** The [body] parts in [fontStyle], link parts in [linkStyle]. */
@Composable
fun UrlText(
    modifier: Modifier = Modifier,
    fontStyle: SpanStyle,
    linkStyle: SpanStyle,
    body: @Composable () -> List<TextPart>,
) = UrlText(modifier = modifier, textStyle = fontStyle, linksStyle = linkStyle, partsProvider = body)

/** The [body] parts in [fontStyle]. */
@Composable
fun UrlText(
    modifier: Modifier = Modifier,
    fontStyle: TextStyle,
    body: @Composable () -> List<TextPart>,
) = UrlText(modifier = modifier, style = fontStyle, partsProvider = body)

/** The parts [builder] gives, in [style]. */
@Composable
fun UrlText(
    style: TextStyle,
    modifier: Modifier = Modifier,
    builder: @Composable () -> List<TextPart>,
) = UrlText(modifier = modifier, style = style, partsProvider = builder)

/** [text], when not empty, then the [paragraphs], in [style]; a tap on a url part hands it to [onClick]. */
@Composable
fun UrlText(
    text: String,
    style: TextStyle,
    onClick: (String) -> Unit,
    paragraphs: @Composable () -> List<TextPart>,
) = UrlText(style = style, onUrlClick = onClick) {
    // An empty text is dropped, so no empty leading part or extra separator is added. For example,
    // "Hi" gives Plain("Hi") followed by the paragraphs.
    listOfNotNull(TextPart.Plain(text).takeIf { text.isNotEmpty() }) + paragraphs()
}
