package braletra.timing

import java.security.SecureRandom

/** The meet PIN that publishing uses as the meet's encryption key (MeetSettingsActivity). */
class PinCipher {
    companion object {
        /**
         * One shared generator. Every PIN from 000000 to 999999 is equally likely.
         */
        private val random = SecureRandom()

        /** A fresh six-digit PIN, leading zeros kept. */
        fun newPin(): String = String.format("%06d", random.nextInt(1_000_000))
    }
}
