/*
 * Draws an indeterminate circular spinner on a Canvas, driven by four animations from one infinite
 * transition. The head angle (endAngle) and the tail angle (startAngle) each take one half of a
 * 1332 ms cycle. This makes the arc grow and then shrink, while baseRotation and a stepped
 * currentRotation turn the whole figure. On each frame the drawing code combines these values into
 * one arc drawn with the brush. A thin background arc fills the rest of the circle.
 */
package ua.bridera.sdk.ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.max

private val CircularEasing = CubicBezierEasing(0.4f, 0f, 0.2f, 1f) // cubic-bezier(0.4, 0, 0.2, 1)

private val CircularIndicatorDiameter = 40.dp

/**
 * Indeterminate circular progress indicator.
 *
 * The arc is drawn with [brush]; the rest of the circle is drawn with [backGroundCircleColor].
 */
@Composable
internal fun CircularProgressIndicator(
    modifier: Modifier = Modifier,
    brush: Brush,
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth,
    diameter: Dp = CircularIndicatorDiameter,
    backGroundCircleColor: Color = Color.Green,
) {
    val stroke: Stroke
    val backGroundCircleStroke: Stroke

    // Density is needed here only to convert strokeWidth from Dp to pixels.
    with(LocalDensity.current) {
        stroke = Stroke(
            width = strokeWidth.toPx(),
            cap = StrokeCap.Round,
        )
        // A fixed 3 pixels, so this width does not scale with density.
        backGroundCircleStroke = Stroke(width = 3f)
    }

    val transition = rememberInfiniteTransition()

    // Steps through 0 to 5 over 6660 ms, which is five 1332 ms cycles, so the angle jumps once per
    // cycle.
    val currentRotation by transition.animateValue(
        0,
        5,
        Int.VectorConverter,
        infiniteRepeatable(
            tween(
                durationMillis = 6660,
                easing = LinearEasing,
            ),
        ),
    )

    val baseRotation by transition.animateFloat(
        0f,
        286f,
        infiniteRepeatable(
            animation = tween(1332, easing = LinearEasing),
        ),
    )
    // The head moves from 0 to 290 degrees in the first half of each cycle, then holds at 290.
    val endAngle by transition.animateFloat(
        0f,
        290f,
        infiniteRepeatable(
            keyframes {
                durationMillis = 1332
                0f at 0 with CircularEasing
                290f at 666
            },
        ),
    )
    // The tail holds at 0 for the first half, then catches up to 290, so the sweep grows to 290
    // degrees and shrinks back to 0.
    val startAngle by transition.animateFloat(
        0f,
        290f,
        infiniteRepeatable(
            keyframes {
                durationMillis = 1332
                0f at 666 with CircularEasing
                290f at durationMillis
            },
        ),
    )

    Canvas(
        modifier
            .progressSemantics()
            .size(diameter),
    ) {
        // Each step adds 216 degrees modulo 360, so step 2 gives 432 % 360 = 72 degrees.
        val rotation = currentRotation * (360f / 6f * 3.6f) % 360f

        // These copies are taken before the local startAngle below shadows the animated value.
        val currentEndAngle = endAngle
        val currentStartAngle = startAngle

        // abs keeps the sweep positive when the start angle passes the end angle
        var sweepAngle = abs(currentEndAngle - currentStartAngle)

        // The length of the arc is the angle * radius, so the strokeWidth angle below is the
        // number of degrees represented by the arc length of the stroke width
        val arcRadius = (diameter / 2)

        // 57.29578 converts radians to degrees
        val squareStrokeCapOffset =
            (strokeWidth / arcRadius) * 57.29578f / 2f

        // The rotations add together. For example, step 1 (216), base 100 and tail 50 give 366
        // degrees.
        var startAngle = 0f + rotation + baseRotation + currentStartAngle

        val adjustedStartAngle = startAngle + squareStrokeCapOffset
        // A floor of 0.1 degrees keeps a visible dot when head and tail meet.
        sweepAngle = max(sweepAngle, 0.1f)

        val strokeCapOffset = stroke.width / 2
        // The bounds are inset by half the stroke width on each side, so the stroke stays inside
        // the canvas.
        val arcDimen = size.width - 2 * strokeCapOffset

        // The background starts where the arc ends and sweeps the remaining 360 minus the sweep,
        // so the two arcs together close the circle.
        drawArc(
            backGroundCircleColor,
            startAngle = (adjustedStartAngle + sweepAngle),
            sweepAngle = 360f - sweepAngle % 360f,
            useCenter = false,
            topLeft = Offset(strokeCapOffset, strokeCapOffset),
            size = Size(arcDimen, arcDimen),
            style = backGroundCircleStroke,
        )

        // This is drawn after the background, so the brush arc paints on top where the two touch.
        drawArc(
            brush = brush,
            startAngle = adjustedStartAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset(strokeCapOffset, strokeCapOffset),
            size = Size(arcDimen, arcDimen),
            style = stroke,
        )
    }
}
