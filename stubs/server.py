#!/usr/bin/env python3
# Stand-in for the app's server, on localhost (python3, standard library only), serving
# stubs/data.json:
#   GET  /apps                  -> {"ddads": [{"AppName", "AppImgUrl", "AppPlayUrl"}, ...]}
#   GET  /statuses?cat='<name>' -> {"textstatus": [{"Status"}, ...]} of that category only
#   POST /appdetails            -> the posted details printed as one line, then {"success": true}
#   GET  /terms                 -> a short terms page
#   GET  /icons/<n>.png         -> a small solid-colour PNG, one colour per app
# Usage: python3 stubs/server.py [port]   (the app's GlobalClass.BASE_URL uses port 8642)
import json
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8642
TERMS = b"<html><body><h1>Terms &amp; Conditions</h1><p>The statuses are free to read and share. " \
        b"The apps listed are offered as they are.</p></body></html>"


def png(colour, size=48):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    row = b"\0" + bytes(colour) * size
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def send(self, body, kind="application/json", status=200):
        if isinstance(body, dict):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        base = "http://%s/" % self.headers.get("Host", "localhost:%d" % PORT)
        if url.path == "/apps":
            self.send({"ddads": [{"AppName": app["AppName"], "AppImgUrl": "%sicons/%d.png" % (base, i),
                                  "AppPlayUrl": app["AppPlayUrl"]} for i, app in enumerate(DATA["apps"])]})
        elif url.path == "/statuses":
            category = parse_qs(url.query).get("cat", [""])[0].strip("'")
            self.send({"textstatus": [{"Status": s} for s in DATA["statuses"].get(category, [])]})
        elif url.path == "/terms":
            self.send(TERMS, "text/html")
        elif url.path.startswith("/icons/") and url.path.endswith(".png"):
            index = url.path[len("/icons/"):-len(".png")]
            if index.isdigit() and int(index) < len(DATA["apps"]):
                self.send(png(DATA["apps"][int(index)]["Colour"]), "image/png")
            else:
                self.send({"error": "no such icon"}, status=404)
        else:
            self.send({"error": "not found"}, status=404)

    def do_POST(self):
        if urlsplit(self.path).path != "/appdetails":
            self.send({"error": "not found"}, status=404)
            return
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        print("app details:", body.decode("utf-8", "replace"), flush=True)
        self.send({"success": True})


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", PORT), Handler)
    print("serving on http://localhost:%d/" % PORT, flush=True)
    server.serve_forever()
