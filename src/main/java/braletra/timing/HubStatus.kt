package braletra.timing

// A hub's status report (message 410): battery voltage in mV, temperature, firmware version.
data class HubStatus(val voltage: Int, val temperature: Int?, val hubVersion: String?)

// The timing status TimingController.updateStatus takes; nothing reads a member of it.
class TimingStatus
