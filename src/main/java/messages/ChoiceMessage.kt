package messages

/**
 * A question with two answers: reject ([rejectText]) or accept ([acceptText]).
 */
class ChoiceMessage(
    val title: String,
    val message: String,
    val rejectText: String,
    val acceptText: String,
    val onReject: () -> Unit,
    val onAccept: () -> Unit,
)
