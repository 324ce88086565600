#!/usr/bin/env python3
"""Stand-in for the cutter's Arduino controller on a USB serial port.

Not the controller's firmware: a small program that opens a pseudo-terminal, links it under a name
that contains "COM" (default /tmp/fenlarioCOM) and answers what the program sends the way
rxtxSerial.Communicator, ArduinoDataWriteRead and CaliComm expect. It executes the stream it
receives: it counts the ticks, the step pulses of each motor and the datasets, and takes as long
as the ticks ask for, divided by --speedup.

Program -> controller, byte pairs: (cfg, 'P') and (freq, 'U') head a cut, (0x40|wait | type<<6,
steppers) is one tick (type 1 ends a dataset, 3 ends a dataset at a stop point, 2 is any other),
(0, XOFF) ends a block, (0, 'E') the data, (0, 'I') interrupts, (0, 'C') continues, (0, 'T')
drops the rest and a new stream follows, (0, 'U') asks for time mode. A pair (0x30+cfg, 'P')
and a pad (0, 0) start calibration, whose ticks need no answer.
Controller -> program: three bytes (symbol, high, low), or 'H' text ending in a line feed.

    python3 stubs/controller.py [link] [--speedup N] [--log file]
"""
import argparse
import os
import pty
import queue
import sys
import threading
import time
import tty

XON, XOFF = 0x11, 0x13


class Controller:

    def __init__(self, fd, speedup, log):
        self.fd = fd
        self.speedup = speedup
        self.log = log
        self.items = queue.Queue()
        self.interrupt = threading.Event()
        self.resume = threading.Event()
        self.terminate = threading.Event()
        self.calibration = False
        self.greeted = False
        self.exiting = False
        self.pushback = None
        self.reset()

    def reset(self):
        self.dataset = 0
        self.ticks = 0
        self.steps = [0, 0, 0, 0]

    def say(self, text):
        print(text, file=self.log, flush=True)

    def send(self, symbol, value):
        os.write(self.fd, bytes([symbol, (value >> 8) & 0xFF, value & 0xFF]))

    # ---------------------------------------------------------------- reading
    def read_pairs(self):
        buf = b""
        while True:
            try:
                data = os.read(self.fd, 4096)
            except OSError:
                # nobody holds the port open: wait for the program to open it
                time.sleep(0.05)
                continue
            buf += data
            while len(buf) >= 2:
                b1, b2 = buf[0], buf[1]
                buf = buf[2:]
                self.pair(b1, b2)

    def pair(self, b1, b2):
        if b1 == 0 and b2 == ord('I'):
            self.interrupt.set()
        elif b1 == 0 and b2 == ord('C'):
            self.resume.set()
        elif b1 == 0 and b2 == ord('T'):
            while not self.items.empty():
                self.items.get_nowait()
            self.say("terminate: rest of the stream dropped")
            self.exiting = True
            self.terminate.set()
            self.resume.set()
        elif b1 == 0 and b2 == 0:
            pass
        elif b1 == 0 and b2 == ord('U'):
            self.say("time mode")
        elif 0x30 <= b1 < 0x40 and b2 == ord('P'):
            self.calibration = True
            self.say("calibration, config byte 0x%02X" % (b1 - 0x30))
        else:
            if b1 != 0 and b1 < 0x30 and b2 == ord('P'):
                self.calibration = False
            self.items.put((b1, b2))

    # ---------------------------------------------------------------- executing
    def tick(self, b1, b2):
        wait = b1 & 0x3F
        for m in range(4):
            if b2 & (1 << m):
                self.steps[m] += 1 if b2 & (0x10 << m) else -1
        self.ticks += 1
        if wait:
            self.clock += 2 * wait / 1000.0 / self.speedup
            ahead = self.clock - time.monotonic()
            if ahead > 0.005:
                time.sleep(ahead)

    def wait_resume(self):
        self.resume.wait()
        self.resume.clear()

    def next_item(self, timeout=None):
        item, self.pushback = self.pushback, None
        if item is not None:
            return item
        try:
            return self.items.get(timeout=timeout)
        except queue.Empty:
            return None

    def run(self):
        self.clock = time.monotonic()
        while True:
            b1, b2 = self.next_item()
            if self.terminate.is_set():
                self.terminate.clear()
                self.interrupt.clear()
            self.clock = max(self.clock, time.monotonic())
            if b1 == 0 and b2 == XOFF:
                self.end_of_block()
            elif b1 == 0 and b2 == ord('E'):
                self.end_of_data()
            elif b1 < 0x30 and b2 == ord('P'):
                if not self.exiting:
                    self.reset()
                self.exiting = False
                self.say("cut: config byte 0x%02X" % b1)
            elif b1 < 0x30 and b2 == ord('U'):
                self.say("cut: update frequency %d" % b1)
            elif b1 >= 0x40:
                self.tick(b1, b2)
                if self.calibration:
                    self.say("calibration: motors %s" % self.steps)
                elif b1 >> 6 in (1, 3):
                    self.end_of_dataset(b1 >> 6 == 3)

    def end_of_dataset(self, stop):
        k = self.dataset
        self.dataset += 1
        if stop:
            self.send(ord('S'), k)
            self.say("stop at dataset %d" % k)
            self.wait_resume()
        else:
            self.send(ord('D'), k)
        if self.interrupt.is_set():
            self.interrupt.clear()
            self.send(ord('I'), k)
            self.say("interrupted in dataset %d" % k)
            self.wait_resume()

    def end_of_block(self):
        if self.calibration:
            return
        # the end of the data follows the last block at once
        item = self.next_item(timeout=0.1)
        if item == (0, ord('E')):
            self.end_of_data()
            return
        self.pushback = item
        if not self.greeted:
            self.greeted = True
            os.write(self.fd, b"HFenlarioV2.1\n")
        else:
            self.send(XON, self.ticks & 0xFFFF)

    def end_of_data(self):
        self.send(ord('E'), self.ticks & 0xFFFF)
        self.send(XOFF, max(self.dataset - 1, 0))
        self.say("end: %d datasets, %d ticks, motor steps %s" % (self.dataset, self.ticks, self.steps))
        self.greeted = False


def main():
    p = argparse.ArgumentParser()
    p.add_argument("link", nargs="?", default="/tmp/fenlarioCOM")
    p.add_argument("--speedup", type=float, default=20.0)
    p.add_argument("--log", default=None)
    a = p.parse_args()
    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(a.link):
        os.remove(a.link)
    os.symlink(os.ttyname(slave), a.link)
    log = open(a.log, "a") if a.log else sys.stdout
    c = Controller(master, a.speedup, log)
    c.say("controller on %s (%s)" % (a.link, os.ttyname(slave)))
    threading.Thread(target=c.read_pairs, daemon=True).start()
    try:
        c.run()
    finally:
        os.remove(a.link)


if __name__ == "__main__":
    main()
